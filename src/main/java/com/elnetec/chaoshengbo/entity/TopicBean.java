/*
 * Wraps a list of TopicModel entries, null until assigned.
 */
package com.elnetec.chaoshengbo.entity;

import java.util.List;

public class TopicBean {
    public List<TopicModel> list;

    public List<TopicModel> getList() {
        return list;
    }
}
