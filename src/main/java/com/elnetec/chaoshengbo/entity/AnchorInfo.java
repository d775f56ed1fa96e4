/*
 * A Serializable value object describing one anchor: ids, name, avatar, introduction, chat room
 * and signature strings, a creation time, and integer counts for followers, praises and online
 * viewers. Every field is public and mutable. Because the class is Serializable, an instance can
 * be passed as an Intent extra or stored in a Bundle, as long as each field is serializable too,
 * which Strings and ints are.
 */
package com.elnetec.chaoshengbo.entity;

import java.io.Serializable;

public class AnchorInfo implements Serializable {
    public String anchorId;
    public String anchorName;
    public String anchorAvatar;
    public String anchorIntroduction;
    /**
     * anchorChatroomId, anchorSig, creatTime and anchorStatus have setters but no getters, so code
     * reading them must use the public fields directly.
     */
    public String anchorChatroomId;
    public String anchorSig;
    public String creatTime;
    /**
     * The ints default to 0 when never set, so an unset status or count reads as zero, not as
     * missing.
     */
    public int anchorStatus;
    public int beFollowedNum;
    public int bePraisedNum;
    public int onlineNum;
    /**
     * These two keep the m prefix in their accessor names, for example getmAnchorSex and
     * setmAnchorLocation, so any code that derives property names from getters sees mAnchorSex
     * rather than anchorSex.
     */
    public String mAnchorSex;
    public String mAnchorLocation;

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public String getAnchorIntroduction() {
        return anchorIntroduction;
    }

    public void setAnchorIntroduction(String anchorIntroduction) {
        this.anchorIntroduction = anchorIntroduction;
    }

    public void setAnchorChatroomId(String anchorChatroomId) {
        this.anchorChatroomId = anchorChatroomId;
    }

    public void setAnchorSig(String anchorSig) {
        this.anchorSig = anchorSig;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setAnchorStatus(int anchorStatus) {
        this.anchorStatus = anchorStatus;
    }

    public int getBeFollowedNum() {
        return beFollowedNum;
    }

    public void setBeFollowedNum(int beFollowedNum) {
        this.beFollowedNum = beFollowedNum;
    }

    public int getBePraisedNum() {
        return bePraisedNum;
    }

    public void setBePraisedNum(int bePraisedNum) {
        this.bePraisedNum = bePraisedNum;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getmAnchorSex() {
        return mAnchorSex;
    }

    public void setmAnchorSex(String mAnchorSex) {
        this.mAnchorSex = mAnchorSex;
    }

    public String getmAnchorLocation() {
        return mAnchorLocation;
    }

    public void setmAnchorLocation(String mAnchorLocation) {
        this.mAnchorLocation = mAnchorLocation;
    }
}
