/*
 * Mutable record of strings plus two ints. title, content, img, url, datetime and isexpired have
 * both getters and setters. date, arrive_time, money, pay_type, pushcontent and pushpath have
 * getters only, while id, type, isread, user_id and tag have setters only, so those five are read
 * from the public fields.
 */
package com.elnetec.chaoshengbo.entity;

public class MyNews {
    public String title;
    public String content;
    public String img;
    public String url;
    public String datetime;
    /**
     * isexpired and the later isread are strings, not booleans, so tests on them compare text.
     */
    public String isexpired;
    public String date;
    public String arrive_time;
    public String money;
    public String pay_type;
    public String pushcontent;
    public String pushpath;
    public String id;
    public String type;
    public String isread;
    /**
     * user_id and tag are ints that default to 0 when unset, while every String field defaults to
     * null.
     */
    public int user_id;
    public int tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getIsexpired() {
        return isexpired;
    }

    public void setIsexpired(String isexpired) {
        this.isexpired = isexpired;
    }

    public String getDate() {
        return date;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public String getMoney() {
        return money;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPushcontent() {
        return pushcontent;
    }

    public String getPushpath() {
        return pushpath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
