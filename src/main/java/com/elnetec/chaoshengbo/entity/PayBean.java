/*
 * Wraps a list of PayModel entries in data, null until assigned.
 */
package com.elnetec.chaoshengbo.entity;

import java.util.List;

public class PayBean {
    public List<PayModel> data;

    public List<PayModel> getData() {
        return data;
    }
}
