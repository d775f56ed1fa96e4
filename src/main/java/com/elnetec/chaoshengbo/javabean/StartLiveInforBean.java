/*
 * An MResponse whose Data holds an id, several URL strings, a live_user_count string, a UserInfo,
 * an int mute and a boolean isFrontCamera. Only mute and isFrontCamera have setters, so those can
 * change on an instance already received.
 */
package com.elnetec.chaoshengbo.javabean;

import com.elnetec.chaoshengbo.entity.UserInfo;
import java.io.Serializable;

public class StartLiveInforBean extends MResponse implements Serializable {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        public String id;
        public String chat_url;
        public String push_url;
        public String playback_url;
        public String live_user_count;
        public UserInfo user;
        /**
         * mute is an int that defaults to 0; isFrontCamera below defaults to false.
         */
        public int mute;
        public boolean isFrontCamera;

        public String getId() {
            return id;
        }

        public String getChat_url() {
            return chat_url;
        }

        public String getPush_url() {
            return push_url;
        }

        public String getPlayback_url() {
            return playback_url;
        }

        public String getLive_user_count() {
            return live_user_count;
        }

        public UserInfo getUser() {
            return user;
        }

        public int getMute() {
            return mute;
        }

        public void setMute(int mute) {
            this.mute = mute;
        }

        public void setIsFrontCamera(boolean isFrontCamera) {
            this.isFrontCamera = isFrontCamera;
        }

        /**
         * The boolean getter takes the get prefix, so it is getIsFrontCamera rather than an
         * is-style name.
         */
        public boolean getIsFrontCamera() {
            return isFrontCamera;
        }
    }
}
