/*
 * An MResponse whose data holds one UserInfo, null until assigned.
 */
package com.elnetec.chaoshengbo.entity;

import com.elnetec.chaoshengbo.javabean.MResponse;

public class AnchorResultBean extends MResponse {
    public UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
