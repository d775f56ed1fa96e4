/*
 * Read-only record of five strings; releasedatetime stays raw text, and nothing here parses it.
 */
package com.elnetec.chaoshengbo.entity;

public class TopicItemModel {
    public String title;
    public String img;
    public String url;
    public String from;
    public String releasedatetime;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getFrom() {
        return from;
    }

    public String getReleasedatetime() {
        return releasedatetime;
    }
}
