/*
 * Read-only record of six strings; energy, calorie and price are text, so any sum or comparison
 * must parse them first.
 */
package com.elnetec.chaoshengbo.entity;

public class PayModel {
    public String id;
    public String energy;
    public String calorie;
    public String price;
    public String create_time;
    public String deal_refer_energy;

    public String getId() {
        return id;
    }

    public String getEnergy() {
        return energy;
    }

    public String getCalorie() {
        return calorie;
    }

    public String getPrice() {
        return price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDeal_refer_energy() {
        return deal_refer_energy;
    }
}
