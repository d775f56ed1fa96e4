/*
 * Wraps a single TopicItemBean in data, null until assigned.
 */
package com.elnetec.chaoshengbo.entity;

public class TopicItemResultBean {
    public TopicItemBean data;

    public TopicItemBean getData() {
        return data;
    }
}
