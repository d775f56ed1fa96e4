/*
 * Holds a list of ItemData entries, each an id and a name string, with getters and no setters.
 */
package com.elnetec.chaoshengbo.entity;

import java.util.List;

public class MatchTypeModel {
    public List<ItemData> data;

    public List<ItemData> getData() {
        return data;
    }

    public static class ItemData {
        public String id;
        public String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
