/*
 * Describes the home page response: data groups five lists (info items, carousel slides, top
 * items, featured topics and lives), and the nested classes define their entries. Three of the
 * entry types extend existing models (Info_meta, LiveItemModel, TopicModel) and add nothing or one
 * extra string, so code that takes the base type also takes these entries. A carousel slide has a
 * carousel_type string plus separate anchor, live, playback and feature references. Nothing in
 * this class ties the type value to which of those references is filled.
 */
package com.elnetec.chaoshengbo.model;

import com.elnetec.chaoshengbo.entity.Info_meta;
import com.elnetec.chaoshengbo.entity.PlaybackBean;
import com.elnetec.chaoshengbo.entity.TopicModel;
import java.util.List;

public class HomePageResult {
    public HomePageResultData data;

    public HomePageResultData getData() {
        return data;
    }

    public static class HomePageResultData {
        public List<Info_meta> info;
        public List<HomePageResultDataCarousel> carousel;
        public List<HomePageResultDataTop> top;
        public List<HomePageResultDataFeature> feature;
        public List<HomePageResultDataLives> lives;

        /**
         * Only info has a getter; carousel, top, feature and lives are read through their public
         * fields.
         */
        public List<Info_meta> getInfo() {
            return info;
        }
    }

    /**
     * Adds nothing to Info_meta; it only gives top entries a type of their own.
     */
    public static class HomePageResultDataTop extends Info_meta {
    }

    public static class HomePageResultDataLives extends LiveItemModel {
        public String matchlabel;

        public String getMatchlabel() {
            return matchlabel;
        }
    }

    public static class HomePageResultDataFeature extends TopicModel {
        public String img_small;

        public String getImg_small() {
            return img_small;
        }
    }

    public static class HomePageResultDataCarousel {
        public String id;
        public String getId() {
            return id;
        }
        public String title;
        public String imgurl;
        public String url;
        public String carousel_type;
        public String androidout;
        public String relid;
        public RecomLiveItemModel anchor;
        public LiveItemModel live;
        public PlaybackBean playback;
        /**
         * Same type as the entries of the feature list, so img_small can be read here as well.
         */
        public HomePageResultDataFeature feature;

        public String getTitle() {
            return title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getUrl() {
            return url;
        }

        public String getCarousel_type() {
            return carousel_type;
        }

        public String getAndroidout() {
            return androidout;
        }

        public String getRelid() {
            return relid;
        }

        public RecomLiveItemModel getAnchor() {
            return anchor;
        }

        public LiveItemModel getLive() {
            return live;
        }

        public PlaybackBean getPlayback() {
            return playback;
        }

        public HomePageResultDataFeature getFeature() {
            return feature;
        }
    }
}
