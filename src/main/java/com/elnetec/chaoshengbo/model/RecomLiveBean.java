/*
 * Response wrapper: data.list holds recommended anchors as RecomLiveItemModel entries, and the
 * getters return them unchanged.
 */
package com.elnetec.chaoshengbo.model;

import java.util.List;

public class RecomLiveBean {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<RecomLiveItemModel> list;

        public List<RecomLiveItemModel> getList() {
            return list;
        }
    }
}
