/*
 * Describes one carousel banner entry: id, title, link, image, a carousel_type code and the
 * related id to open. It also holds optional nested details for a playback, an anchor, a user or a
 * live session. Nothing here ties these nested fields to carousel_type or requires any of them to
 * be set, so callers must null-check whichever one they read.
 */
package com.elnetec.chaoshengbo.model;

import com.elnetec.chaoshengbo.entity.PlaybackBean;

import java.io.Serializable;

public class BannerModel implements Serializable
{
    private String id;
    private String title;
    private String url;
    private String imgurl;
    private String carousel_type;
    private String relid;//跳转详情id
    private PlaybackBean playback;//回放详情
    /**
     * anchor and user share the type RecomLiveItemModel and the same existing description, but
     * they are separate fields set and read independently.
     */
    private RecomLiveItemModel anchor;//主播详情
    private RecomLiveItemModel user;//主播详情



    /**
     * Held as a String, so checking for the value described in the existing comment means
     * comparing text, not an int.
     */
    private String androidout;//:1打开app备用地址
    private LiveMeta live;


    public RecomLiveItemModel getUser() {
        return user;
    }

    public void setUser(RecomLiveItemModel user) {
        this.user = user;
    }

    public String getAndroidout() {
        return androidout;
    }

    public void setAndroidout(String androidout) {
        this.androidout = androidout;
    }

    public String getId() {
        return id;
    }

    public LiveMeta getLive() {
        return live;
    }

    public void setLive(LiveMeta live) {
        this.live = live;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getCarousel_type() {
        return carousel_type;
    }

    public void setCarousel_type(String carousel_type) {
        this.carousel_type = carousel_type;
    }

    public String getRelid() {
        return relid;
    }

    public void setRelid(String relid) {
        this.relid = relid;
    }

    public PlaybackBean getPlayback() {
        return playback;
    }

    public void setPlayback(PlaybackBean playback) {
        this.playback = playback;
    }

    public RecomLiveItemModel getAnchor() {
        return anchor;
    }

    public void setAnchor(RecomLiveItemModel anchor) {
        this.anchor = anchor;
    }
}
