/*
 * Mutable record of ids, a name and an int type, with setters only; readers use the public fields
 * directly, and ctype is 0 until set.
 */
package com.elnetec.chaoshengbo.entity;

public class ChatRoom {
    public String uid;
    public String uname;
    public String cid;
    public int ctype;
    public String mIMId;
    public String mLiveId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    /**
     * Setter names keep the field's m prefix as is, as in setmIMId and setmLiveId.
     */
    public void setmIMId(String mIMId) {
        this.mIMId = mIMId;
    }

    public void setmLiveId(String mLiveId) {
        this.mLiveId = mLiveId;
    }
}
