/*
 * One date group: a date string and the lives listed under it.
 */
package com.elnetec.chaoshengbo.model;

import java.util.List;

public class LiveLabelPageListItemModel {
    public String date;
    public List<LiveItemModel> lives;

    public String getDate() {
        return date;
    }

    public List<LiveItemModel> getLives() {
        return lives;
    }
}
