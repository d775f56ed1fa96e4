/*
 * Flat record of fourteen string fields, each with a getter and none with a setter, so any change
 * goes through the public fields.
 */
package com.elnetec.chaoshengbo.entity;

public class MyFollowModel {
    public String id;
    public String user_id;
    public String user_name;
    public String user_avatar;
    /**
     * user_avatar and user_avatar_s are separate fields with separate getters, and either can be
     * null on its own.
     */
    public String user_avatar_s;
    public String name;
    public String img_small;
    public String intro_short;
    public String introduce;
    /**
     * followtype is a string, so callers compare it as text rather than as a number.
     */
    public String followtype;
    /**
     * The four share fields are independent strings, and any of them can be null when the others
     * are set.
     */
    public String share;
    public String share_title;
    public String share_content;
    public String share_img;

    public String getId() {
        return id;
    }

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

    public String getName() {
        return name;
    }

    public String getImg_small() {
        return img_small;
    }

    public String getIntro_short() {
        return intro_short;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getFollowtype() {
        return followtype;
    }

    public String getShare() {
        return share;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_img() {
        return share_img;
    }
}
