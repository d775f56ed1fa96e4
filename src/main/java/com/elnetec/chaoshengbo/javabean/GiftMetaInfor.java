/*
 * Record of five read-only strings plus sendName and the chechedGift flag, which are the only two
 * fields with setters.
 */
package com.elnetec.chaoshengbo.javabean;

public class GiftMetaInfor {
    public String id;
    public String name;
    public String pic1;
    public String price;
    public String continuous;
    public String sendName;
    /**
     * chechedGift defaults to false, and its spelling is kept in the field and in both accessors.
     */
    public boolean chechedGift;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPrice() {
        return price;
    }

    public String getContinuous() {
        return continuous;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public boolean isChechedGift() {
        return chechedGift;
    }

    public void setChechedGift(boolean chechedGift) {
        this.chechedGift = chechedGift;
    }
}
