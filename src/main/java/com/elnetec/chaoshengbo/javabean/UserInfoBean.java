/*
 * Wraps a single UserInfo in data, without MResponse's code and message.
 */
package com.elnetec.chaoshengbo.javabean;

import com.elnetec.chaoshengbo.entity.UserInfo;

public class UserInfoBean {
    public UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
