/*
 * Plain holder for one advertisement's id, url and imgurl; the fields are public and each getter
 * only returns its field.
 */
package com.elnetec.chaoshengbo.model;

public class AdvertisementModel {
    public String id;
    public String url;
    public String imgurl;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }
}
