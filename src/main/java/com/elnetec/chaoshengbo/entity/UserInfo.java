/*
 * Holds one user's strings, a list of AnchorPlaybackMeta entries and an int platformType, and
 * implements NetworkObject. Every field has a getter, and a few have setters. Fields such as
 * calorie_balance, follower_count and likes are strings, so callers parse them before any
 * arithmetic and write them back as text.
 */
package com.elnetec.chaoshengbo.entity;

import com.lottery.model.NetworkObject;
import java.util.List;

/**
 * Signed-in user and user profile, as the server's "data" object carries it (also kept by UserModel).
 */
public class UserInfo implements NetworkObject {
    public String user_id;
    public String user_name;
    public String user_avatar;
    public String user_avatar_s;
    public String user_sex;
    public String user_location;
    public String introduce;
    public String liveimgurl;
    public String live_id;
    /**
     * is_follow is a string flag, not a boolean, so checks on it compare text.
     */
    public String is_follow;
    public String follower_count;
    public String phone;
    public String calorie_balance;
    public String energy_balance;
    public String motuLiveRoomId;
    public String likes;
    public String token;
    public String concern_count;
    public String isanchor;
    public String enablelive;
    public String energy_send_count;
    public String calorie_receive_count;
    public String totalcalorie;
    public String silenced;
    /**
     * playback stays null until assigned, so callers check it before iterating.
     */
    public List<AnchorPlaybackMeta> playback;
    /**
     * platformType is the only int field and defaults to 0.
     */
    public int platformType;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_avatar_s() {
        return user_avatar_s;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUser_location() {
        return user_location;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLiveimgurl() {
        return liveimgurl;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getIs_follow() {
        return is_follow;
    }

    /**
     * Setters exist only for is_follow, follower_count, phone, the two balances, motuLiveRoomId,
     * likes and platformType; every other field changes only by direct assignment to the public
     * field.
     */
    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(String follower_count) {
        this.follower_count = follower_count;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCalorie_balance() {
        return calorie_balance;
    }

    public void setCalorie_balance(String calorie_balance) {
        this.calorie_balance = calorie_balance;
    }

    public String getEnergy_balance() {
        return energy_balance;
    }

    public void setEnergy_balance(String energy_balance) {
        this.energy_balance = energy_balance;
    }

    public String getMotuLiveRoomId() {
        return motuLiveRoomId;
    }

    public void setMotuLiveRoomId(String motuLiveRoomId) {
        this.motuLiveRoomId = motuLiveRoomId;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    /**
     * token has no setter; it changes only when the public field is assigned.
     */
    public String getToken() {
        return token;
    }

    public String getConcern_count() {
        return concern_count;
    }

    public String getIsanchor() {
        return isanchor;
    }

    public String getEnablelive() {
        return enablelive;
    }

    public String getEnergy_send_count() {
        return energy_send_count;
    }

    public String getCalorie_receive_count() {
        return calorie_receive_count;
    }

    public String getTotalcalorie() {
        return totalcalorie;
    }

    public String getSilenced() {
        return silenced;
    }

    public List<AnchorPlaybackMeta> getPlayback() {
        return playback;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    /**
     * Leaves every field at its default: the Strings and the playback list null, platformType 0.
     */
    public UserInfo() {
    }

    /**
     * The boolean argument is ignored, so this constructor leaves the object exactly as the
     * no-argument one does.
     */
    public UserInfo(boolean b) {
    }

    /**
     * getUserId and getUserName return the same fields as getUser_id and getUser_name, under
     * camel-case names.
     */
    public String getUserId() {
        return user_id;
    }

    public String getUserName() {
        return user_name;
    }
}
