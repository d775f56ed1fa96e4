/*
 * Wraps one HomeInfoDetailData in data, which pairs an Info_meta with a list of comments; each
 * comment carries a text, a creation time kept as a string, and its author as a UserInfo.
 */
package com.elnetec.chaoshengbo.entity;

import java.util.List;

public class HomeInfoDetailBean {
    public HomeInfoDetailData data;

    public HomeInfoDetailData getData() {
        return data;
    }

    public static class HomeInfoDetailData {
        public Info_meta info;
        public List<homeinfoDetailComment> comment;

        public Info_meta getInfo() {
            return info;
        }

        public List<homeinfoDetailComment> getComment() {
            return comment;
        }

        /**
         * The comment list, and the user inside each entry, stay null until assigned, so callers
         * check both before reading.
         */
        public static class homeinfoDetailComment {
            public String content;
            public String createtime;
            public UserInfo user;

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }

            public UserInfo getUser() {
                return user;
            }
        }
    }
}
