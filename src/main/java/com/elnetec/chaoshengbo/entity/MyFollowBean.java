/*
 * Wraps a list of MyFollowModel entries; the list is null until assigned.
 */
package com.elnetec.chaoshengbo.entity;

import java.util.List;

public class MyFollowBean {
    public List<MyFollowModel> list;

    public List<MyFollowModel> getList() {
        return list;
    }
}
