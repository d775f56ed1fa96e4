/*
 * Serializable holder of one public string field, imgurl, with its getter.
 */
package com.elnetec.chaoshengbo.model;

import java.io.Serializable;

public class VideoModel implements Serializable {
    public String imgurl;

    public String getImgurl() {
        return imgurl;
    }
}
