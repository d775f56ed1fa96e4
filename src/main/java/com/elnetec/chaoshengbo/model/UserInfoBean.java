/*
 * Wrapper whose data field holds a list of UserInfo records.
 */
package com.elnetec.chaoshengbo.model;

import com.elnetec.chaoshengbo.entity.UserInfo;
import java.util.List;

public class UserInfoBean {
    public List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }
}
