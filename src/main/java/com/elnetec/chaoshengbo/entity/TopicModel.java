/*
 * Serializable record of nine strings. The five share fields have getters and setters, while id,
 * img, intro and intro_short are getter-only.
 */
package com.elnetec.chaoshengbo.entity;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization needs nothing more; a new field of a
 * non-serializable type would make writing an instance fail.
 */
public class TopicModel implements Serializable {
    public String id;
    public String img;
    public String intro;
    public String intro_short;
    public String share;
    public String share_title;
    public String share_content;
    public String share_img;
    public String share_thumb_img;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIntro() {
        return intro;
    }

    public String getIntro_short() {
        return intro_short;
    }

    public String getShare() {
        return share;
    }

    /**
     * The share setters let a caller fill in or replace the share text and images on an instance
     * it already holds.
     */
    public void setShare(String share) {
        this.share = share;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_thumb_img() {
        return share_thumb_img;
    }

    public void setShare_thumb_img(String share_thumb_img) {
        this.share_thumb_img = share_thumb_img;
    }
}
