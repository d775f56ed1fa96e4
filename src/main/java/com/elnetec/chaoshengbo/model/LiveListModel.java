/*
 * MResponse subtype whose data.list holds LiveMeta entries, so the type codes here are ints, not
 * Strings.
 */
package com.elnetec.chaoshengbo.model;

import com.elnetec.chaoshengbo.javabean.MResponse;
import java.util.List;

public class LiveListModel extends MResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<LiveMeta> list;

        public List<LiveMeta> getList() {
            return list;
        }
    }
}
