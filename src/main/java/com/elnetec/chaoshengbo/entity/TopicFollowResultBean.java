/*
 * An MResponse with an extra msg string alongside the inherited code and message.
 */
package com.elnetec.chaoshengbo.entity;

import com.elnetec.chaoshengbo.javabean.MResponse;

public class TopicFollowResultBean extends MResponse {
    public String msg;

    public String getMsg() {
        return msg;
    }
}
