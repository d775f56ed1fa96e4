/*
 * One match label: name, id, type, two image urls, the lives under it and an optional ad. name and
 * ad are the only fields with setters, so an ad can be attached to a label after the label is
 * built.
 */
package com.elnetec.chaoshengbo.model;

import java.util.List;

public class MatchLableModel {
    public String name;
    public String id;
    public String type;
    public String imgurl;
    public String simgurl;
    public List<LiveItemModel> lives;
    public AdvertisementModel ad;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getSimgurl() {
        return simgurl;
    }

    public List<LiveItemModel> getLives() {
        return lives;
    }

    public AdvertisementModel getAd() {
        return ad;
    }

    public void setAd(AdvertisementModel ad) {
        this.ad = ad;
    }
}
