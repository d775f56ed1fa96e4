/*
 * Extends AdvertisementModel with a public time string and a getter for it.
 */
package com.elnetec.chaoshengbo.entity;

import com.elnetec.chaoshengbo.model.AdvertisementModel;

public class AdvertisementBean extends AdvertisementModel {
    public String time;

    public String getTime() {
        return time;
    }
}
