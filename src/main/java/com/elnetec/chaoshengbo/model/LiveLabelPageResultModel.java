/*
 * Response wrapper whose data.list holds date groups, each a LiveLabelPageListItemModel with a
 * date and its lives.
 */
package com.elnetec.chaoshengbo.model;

import java.util.List;

public class LiveLabelPageResultModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<LiveLabelPageListItemModel> list;

        public List<LiveLabelPageListItemModel> getList() {
            return list;
        }
    }
}
