/*
 * Serializable record of one live, playback or booked entry. It is used as a list item in
 * LiveListModel and as RecomLiveItemModel.live. It carries an optional Match holding team names,
 * image urls and scores, all as Strings. book_status is the only field with a setter.
 */
package com.elnetec.chaoshengbo.model;

import com.elnetec.chaoshengbo.entity.UserInfo;
import java.io.Serializable;

/**
 * type 0 live, 1 playback, 2 booked ahead (an int here, unlike LiveItemModel's).
 */
public class LiveMeta implements Serializable {
    /**
     * An int holds 0 when never assigned, so an entry whose type was absent reads as 0, exactly
     * like a live one. An absent matchid cannot be told apart from an explicit 0.
     */
    public int type;
    public int matchid;
    public String id;
    public String user_id;
    /**
     * Unlike type, horizontal stays a String code.
     */
    public String horizontal;
    public String title;
    public String title2;
    public String snapshot;
    public String livedatetime;
    public String live_user_count;
    public String liveimgurl;
    public String playback_url;
    public String book_status;
    public UserInfo user;
    /**
     * Null when absent. Match implements Serializable because serializing a LiveMeta also writes
     * this nested object.
     */
    public Match match;

    public int getType() {
        return type;
    }

    public int getMatchid() {
        return matchid;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getHorizontal() {
        return horizontal;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getLivedatetime() {
        return livedatetime;
    }

    public String getLive_user_count() {
        return live_user_count;
    }

    public String getLiveimgurl() {
        return liveimgurl;
    }

    public String getPlayback_url() {
        return playback_url;
    }

    public String getBook_status() {
        return book_status;
    }

    public void setBook_status(String book_status) {
        this.book_status = book_status;
    }

    public UserInfo getUser() {
        return user;
    }

    public Match getMatch() {
        return match;
    }

    public static class Match implements Serializable {
        public String hometeam;
        public String guestteam;
        public String homeimgurl;
        public String guestimgurl;
        /**
         * Scores are text such as "2", so parse them before comparing. Compared as Strings, "10"
         * sorts before "9".
         */
        public String homescore;
        public String guestscore;

        public String getHometeam() {
            return hometeam;
        }

        public String getGuestteam() {
            return guestteam;
        }

        public String getHomeimgurl() {
            return homeimgurl;
        }

        public String getGuestimgurl() {
            return guestimgurl;
        }

        public String getHomescore() {
            return homescore;
        }

        public String getGuestscore() {
            return guestscore;
        }
    }
}
