/*
 * Wraps a list of MyNews entries in data, null until assigned.
 */
package com.elnetec.chaoshengbo.entity;

import java.util.List;

public class MyNewsModel {
    public List<MyNews> data;

    public List<MyNews> getData() {
        return data;
    }
}
