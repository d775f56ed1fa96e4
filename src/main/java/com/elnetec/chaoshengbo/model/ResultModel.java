/*
 * MResponse subtype whose data carries a single UserInfo, returned as is by getData.
 */
package com.elnetec.chaoshengbo.model;

import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.javabean.MResponse;

public class ResultModel extends MResponse {
    public UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
