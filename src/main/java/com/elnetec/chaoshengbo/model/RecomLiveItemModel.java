/*
 * Serializable recommended-anchor entry: user name, avatars, cover url and likes as Strings, plus
 * a nested LiveMeta whose type is an int code. Serializing an entry also writes live, which
 * LiveMeta supports by implementing Serializable.
 */
package com.elnetec.chaoshengbo.model;

import java.io.Serializable;

public class RecomLiveItemModel implements Serializable {
    public String user_id;
    public String user_name;
    public String user_avatar;
    public String user_avatar_s;
    public String liveimgurl;
    public String likes;
    public LiveMeta live;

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

    public String getLiveimgurl() {
        return liveimgurl;
    }

    public String getLikes() {
        return likes;
    }

    public LiveMeta getLive() {
        return live;
    }
}
