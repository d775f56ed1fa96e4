/*
 * An MResponse whose data holds one img string; reach it with getData().getImg() after checking
 * data for null.
 */
package com.elnetec.chaoshengbo.entity;

import com.elnetec.chaoshengbo.javabean.MResponse;

public class WatterSettingBean extends MResponse {
    public WatterSettingData data;

    public WatterSettingData getData() {
        return data;
    }

    public static class WatterSettingData {
        public String img;

        public String getImg() {
            return img;
        }
    }
}
