/*
 * Serializable record of one live or playback entry as received. Every value is a String except
 * the nested UserInfo, and each getter only returns its field.
 */
package com.elnetec.chaoshengbo.model;

import com.elnetec.chaoshengbo.entity.UserInfo;
import java.io.Serializable;

/**
 * One live or playback entry: type "0" live, "1" playback; horizontal "0" phone, "1" pc, "2" web page.
 */
public class LiveItemModel implements Serializable {
    public String id;
    public String user_id;
    /**
     * These codes are Strings, so compare them with equals("0"), not ==. A value that never
     * arrived stays null.
     */
    public String type;
    public String horizontal;
    public String title;
    public String title2;
    public String snapshot;
    public String date_create;
    /**
     * The count is kept as text, so parse it before doing arithmetic, and expect null if it is
     * absent.
     */
    public String live_user_count;
    public String playback_url;
    public String webview_url;
    /**
     * Serializing an entry with a non-null user also writes that object, which fails unless
     * UserInfo is Serializable.
     */
    public UserInfo user;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getType() {
        return type;
    }

    public String getHorizontal() {
        return horizontal;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getDate_create() {
        return date_create;
    }

    public String getLive_user_count() {
        return live_user_count;
    }

    public String getPlayback_url() {
        return playback_url;
    }

    public String getWebview_url() {
        return webview_url;
    }

    public UserInfo getUser() {
        return user;
    }
}
