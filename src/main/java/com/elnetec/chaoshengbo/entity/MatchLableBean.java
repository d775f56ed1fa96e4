/*
 * An MResponse whose data holds a list of matchLableData entries, each an id, name and imgurl
 * string.
 */
package com.elnetec.chaoshengbo.entity;

import com.elnetec.chaoshengbo.javabean.MResponse;
import java.util.List;

public class MatchLableBean extends MResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<matchLableData> list;

        public List<matchLableData> getList() {
            return list;
        }
    }

    /**
     * Reach entries through getData().getList(); data and list are each null until assigned, so
     * both levels need a null check.
     */
    public static class matchLableData {
        public String id;
        public String name;
        public String imgurl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
