/*
 * Pairs a count, kept as text, with a HintModel; both stay null until set, and nothing checks the
 * count's format.
 */
package com.elnetec.chaoshengbo.model;

public class VideoCountModel {
    private  String count;
    private HintModel hint;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public HintModel getHint() {
        return hint;
    }

    public void setHint(HintModel hint) {
        this.hint = hint;
    }
}
