/*
 * Carries the payload of one chat-room message: sender ids and names, avatar links, text, a gift
 * id and count, a type code, online and energy counts, and a nested UserInfo. Every value except
 * user is held as a String, so counts arrive as text and a caller must parse them before doing any
 * arithmetic. MsgInforBean wraps one instance together with its message type. The class is
 * Serializable, so a nested UserInfo must be serializable too for the whole object to serialize.
 */
package com.elnetec.chaoshengbo.javabean;

import com.elnetec.chaoshengbo.entity.UserInfo;

import java.io.Serializable;

public class MessageContent implements Serializable{

    private String user_id;
    private String  username;
    private String  room_user_id;
    private String content;
    private String lianji_count;
    private String gift_id;//gift_id   礼物id
    private String user_avatar;
    private String type;

    /**
     * user_avatar_s is a separate field from user_avatar, each with its own accessors; toString
     * prints only user_avatar.
     */
    public String getUser_avatar_s() {
        return user_avatar_s;
    }

    public void setUser_avatar_s(String user_avatar_s) {
        this.user_avatar_s = user_avatar_s;
    }

    private String user_avatar_s;
    private String live_type;//	String	1 表示普通直播  2表示独播分享直播

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    /**
     * live_user_count is private and has a getter but no setter here, so it can be filled only
     * through reflection, such as a JSON mapper writing fields directly.
     */
    public String getLive_user_count() {
        return live_user_count;
    }

    public String getEnergy_count() {
        return energy_count;
    }

    public void setEnergy_count(String energy_count) {
        this.energy_count = energy_count;
    }

    private String live_user_count;//当前在线人数

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    private String gift;

    /**
     * Leaves out user_avatar_s, live_type and user_name, so log output built from this will not
     * show those values.
     */
    @Override
    public String toString() {
        return "MessageContent{" +
                "user_id='" + user_id + '\'' +
                ", username='" + username + '\'' +
                ", room_user_id='" + room_user_id + '\'' +
                ", content='" + content + '\'' +
                ", lianji_count='" + lianji_count + '\'' +
                ", gift_id='" + gift_id + '\'' +
                ", user_avatar='" + user_avatar + '\'' +
                ", type='" + type + '\'' +
                ", gift=" + gift +
                ", user=" + user +
                ", live_user_count='" + live_user_count + '\'' +
                ", energy_count='" + energy_count + '\'' +
                '}';
    }

    /**
     * The only object-typed field; toString prints it through UserInfo's own toString, and it
     * stays null until setUser is called or a deserializer fills it.
     */
    private UserInfo user;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    /**
     * user_name and username are two independent fields with their own getters and setters;
     * nothing copies one into the other, so a value set through one is not seen through the other.
     */
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    private String energy_count;
    private String user_name;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRoom_user_id() {
        return room_user_id;
    }

    public void setRoom_user_id(String room_user_id) {
        this.room_user_id = room_user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLianji_count() {
        return lianji_count;
    }

    public void setLianji_count(String lianji_count) {
        this.lianji_count = lianji_count;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }


    public class Gift{
    }

}
