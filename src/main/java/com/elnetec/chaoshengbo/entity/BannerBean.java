/*
 * Holds a list of HomePageResult carousel entries in data; the list is null until assigned, so
 * callers check it before iterating.
 */
package com.elnetec.chaoshengbo.entity;

import com.elnetec.chaoshengbo.model.HomePageResult;
import java.util.List;

public class BannerBean {
    public List<HomePageResult.HomePageResultDataCarousel> data;

    public List<HomePageResult.HomePageResultDataCarousel> getData() {
        return data;
    }
}
