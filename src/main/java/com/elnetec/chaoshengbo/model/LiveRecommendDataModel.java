/*
 * Holds one recommendation payload: a message count string, carousel entries, live match items,
 * recommended anchors, match labels and advertisements. Every list field starts null, so when a
 * payload lacks a section, that section's getter returns null rather than an empty list.
 */
package com.elnetec.chaoshengbo.model;

import java.util.List;

public class LiveRecommendDataModel {
    /**
     * The message count is kept as text, so a caller must parse it before comparing it or doing
     * arithmetic with it.
     */
    private String msgcount;
    /**
     * Carousel entries use the nested HomePageResult.HomePageResultDataCarousel type, not
     * BannerModel.
     */
    private List<HomePageResult.HomePageResultDataCarousel> carousel;
    private List<LiveItemModel> matchlive;
    private List<RecomLiveItemModel> anchor;
    private List<MatchLableModel> label;
    private List<AdvertisementModel> ad;



    public String getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(String msgcount) {
        this.msgcount = msgcount;
    }

    public List<HomePageResult.HomePageResultDataCarousel> getCarousel() {
        return carousel;
    }

    public void setCarousel(List<HomePageResult.HomePageResultDataCarousel> carousel) {
        this.carousel = carousel;
    }

    public List<LiveItemModel> getMatchlive() {
        return matchlive;
    }

    public void setMatchlive(List<LiveItemModel> matchlive) {
        this.matchlive = matchlive;
    }

    public List<RecomLiveItemModel> getAnchor() {
        return anchor;
    }

    public void setAnchor(List<RecomLiveItemModel> anchor) {
        this.anchor = anchor;
    }

    public List<MatchLableModel> getLabel() {
        return label;
    }

    public void setLabel(List<MatchLableModel> label) {
        this.label = label;
    }

    public List<AdvertisementModel> getAd() {
        return ad;
    }

    public void setAd(List<AdvertisementModel> ad) {
        this.ad = ad;
    }
}
