/*
 * Holds header strings, an int follows and a list of TopicItemModel entries; follows is the only
 * field with a setter, so it can be changed on an existing instance.
 */
package com.elnetec.chaoshengbo.entity;

import java.util.List;

public class TopicItemBean {
    public String name;
    public String intro;
    public String img_small;
    public String follow_state;
    public String views;
    /**
     * follows defaults to 0 when unset, while follow_state and views are kept as strings.
     */
    public int follows;
    public List<TopicItemModel> list;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getImg_small() {
        return img_small;
    }

    public String getFollow_state() {
        return follow_state;
    }

    public String getViews() {
        return views;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public List<TopicItemModel> getList() {
        return list;
    }
}
