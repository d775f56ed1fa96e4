/*
 * Extends LiveItemModel with one share_url string, which is public and also readable through
 * getShare_url.
 */
package com.elnetec.chaoshengbo.entity;

import com.elnetec.chaoshengbo.model.LiveItemModel;

public class AnchorPlaybackMeta extends LiveItemModel {
    public String share_url;

    public String getShare_url() {
        return share_url;
    }
}
