/*
 * Wrapper whose data.list holds LiveItemModel entries, which use String type codes.
 */
package com.elnetec.chaoshengbo.model;

import java.util.List;

public class LiveResultModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<LiveItemModel> list;

        public List<LiveItemModel> getList() {
            return list;
        }
    }
}
