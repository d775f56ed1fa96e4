/*
 * Response wrapper that adds one AnchorPlaybackMeta under data to the fields inherited from
 * MResponse; toString prints only data.
 */
package com.elnetec.chaoshengbo.javabean;

import com.elnetec.chaoshengbo.entity.AnchorPlaybackMeta;

public class PlayBackInforBean extends MResponse {
    private AnchorPlaybackMeta data;

    public AnchorPlaybackMeta getData() {
        return data;
    }

    public void setData(AnchorPlaybackMeta data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PlayBackInforBean{" +
                "data=" + data +
                '}';
    }
}
