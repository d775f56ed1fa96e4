/*
 * Flat record of strings, ints and booleans with a getter for each field and no setters or logic;
 * the fields are public, so they are also written directly.
 */
package com.elnetec.chaoshengbo.entity;

public class ChatMetaInfo {
    public String type;
    public String uid;
    public String username;
    public String content;
    public String pic;
    public String giftId;
    public String giftUrl;
    public String continuous;
    public String local_id;
    /**
     * The int fields default to 0 and the booleans to false when never assigned, while every
     * String field above stays null.
     */
    public int level;
    public int scroll_type;
    public boolean doublehit;
    public boolean sound;
    public boolean screenIsPortrait;

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getContinuous() {
        return continuous;
    }

    public String getLocal_id() {
        return local_id;
    }

    public int getLevel() {
        return level;
    }

    public int getScroll_type() {
        return scroll_type;
    }

    /**
     * Boolean getters take the is prefix over the field name, which gives isDoublehit, isSound and
     * isScreenIsPortrait.
     */
    public boolean isDoublehit() {
        return doublehit;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isScreenIsPortrait() {
        return screenIsPortrait;
    }
}
