/*
 * Serializable record of string fields plus one nested HomePageResultDataLives in playback. Every
 * field has a getter, and click and likes are the only fields that also have setters.
 */
package com.elnetec.chaoshengbo.entity;

import com.elnetec.chaoshengbo.model.HomePageResult;
import java.io.Serializable;

/**
 * Java serialization of this object also writes playback when it is non-null, so
 * HomePageResultDataLives must itself be serializable or writing fails with
 * NotSerializableException.
 */
public class Info_meta implements Serializable {
    public String id;
    public String title;
    public String title2;
    public String img;
    public String url;
    public String relid;
    public String infotype;
    public String label;
    public String datecreate;
    /**
     * click and likes are strings, so any arithmetic on them has to parse them first and store the
     * result back as text through the setters.
     */
    public String click;
    public String likes;
    public HomePageResult.HomePageResultDataLives playback;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getRelid() {
        return relid;
    }

    public String getInfotype() {
        return infotype;
    }

    public String getLabel() {
        return label;
    }

    public String getDatecreate() {
        return datecreate;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public HomePageResult.HomePageResultDataLives getPlayback() {
        return playback;
    }
}
