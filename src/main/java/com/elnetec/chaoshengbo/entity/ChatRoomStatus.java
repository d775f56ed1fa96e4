/*
 * Four int fields set through setters and read straight from the public fields; each starts at 0
 * until set.
 */
package com.elnetec.chaoshengbo.entity;

public class ChatRoomStatus {
    public int count;
    public int guestSupport;
    public int homeSupport;
    public int status;

    public void setCount(int count) {
        this.count = count;
    }

    public void setGuestSupport(int guestSupport) {
        this.guestSupport = guestSupport;
    }

    public void setHomeSupport(int homeSupport) {
        this.homeSupport = homeSupport;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
