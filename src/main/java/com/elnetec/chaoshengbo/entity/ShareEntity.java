/*
 * Mutable record of six strings, each with a getter and a setter; an instance can be filled one
 * field at a time, and every field is null until set.
 */
package com.elnetec.chaoshengbo.entity;

public class ShareEntity {
    public String title;
    public String content;
    public String imgurl;
    public String imgurlThumb;
    /**
     * The field and both of its accessors keep the spelling donwlLoadUrl, so renaming one means
     * renaming all three.
     */
    public String donwlLoadUrl;
    /**
     * room_id uses snake case in the field and in getRoom_id and setRoom_id, unlike the camel-case
     * imgurlThumb above.
     */
    public String room_id;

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

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurlThumb() {
        return imgurlThumb;
    }

    public void setImgurlThumb(String imgurlThumb) {
        this.imgurlThumb = imgurlThumb;
    }

    public String getDonwlLoadUrl() {
        return donwlLoadUrl;
    }

    public void setDonwlLoadUrl(String donwlLoadUrl) {
        this.donwlLoadUrl = donwlLoadUrl;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
