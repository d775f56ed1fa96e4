/*
 * Wrapper whose data field holds a list of AdvertisementBean entries.
 */
package com.elnetec.chaoshengbo.model;

import com.elnetec.chaoshengbo.entity.AdvertisementBean;
import java.util.List;

public class ListAdvertismentBean {
    public List<AdvertisementBean> data;

    public List<AdvertisementBean> getData() {
        return data;
    }
}
