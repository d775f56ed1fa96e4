/*
 * Serializable record of one video entry: a numeric id and owner uid, title, image and video
 * links, share text, a date-time string, a hot value, a video id, and a video type with its
 * display colour. All non-numeric values are stored as strings exactly as received, so neither the
 * date nor the hot value is parsed here. The getters and setters expose each field without any
 * checks.
 */
package com.elnetec.chaoshengbo.model;

import java.io.Serializable;

public class AnchorDateModel implements Serializable {
    /**
     * id and uid are primitive ints, so they read 0 when never set, while every String field stays
     * null.
     */
    private int id;

    private String title;

    private String imgurl;

    private String share;

    private String datetime;

    private String hot;

    private int uid;


    private String videourl;


    private String tent_vid;
    private String videotype;//视频类型




    /**
     * Colour paired with videotype; it is held as text and not validated, so any format the source
     * supplies passes through unchanged.
     */
    private String videotype_color;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getTent_vid() {
        return tent_vid;
    }

    public void setTent_vid(String tent_vid) {
        this.tent_vid = tent_vid;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getVideotype_color() {
        return videotype_color;
    }

    public void setVideotype_color(String videotype_color) {
        this.videotype_color = videotype_color;
    }
}
