/*
 * Four strings with getters only; each stays null until its public field is assigned.
 */
package com.elnetec.chaoshengbo.entity;

public class LiveShareBean {
    public String title;
    public String content;
    public String share_url;
    public String user_avatar;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getUser_avatar() {
        return user_avatar;
    }
}
