/*
 * Response wrapper that adds a list of GiftMetaInfor entries under data to the fields inherited
 * from MResponse; toString prints only that list, not the inherited fields.
 */
package com.elnetec.chaoshengbo.javabean;

import java.util.List;

public class GiftInforBean extends MResponse {
    List<GiftMetaInfor> data;

    public List<GiftMetaInfor> getData() {
        return data;
    }

    public void setData(List<GiftMetaInfor> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GiftInforBean{" +
                "data=" + data +
                '}';
    }
}
