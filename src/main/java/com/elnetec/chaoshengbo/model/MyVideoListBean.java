/*
 * Holds a list of MyVideoModel entries with introduction text, a HintModel and a count string. The
 * list starts empty, but setList stores whatever is passed, including null. The count is separate
 * text that is not derived from list.size(), so the two can differ.
 */
package com.elnetec.chaoshengbo.model;

import java.util.ArrayList;
import java.util.List;

public class MyVideoListBean
{
    private String introduce;
    private List<MyVideoModel> list=new ArrayList<>();
    private HintModel hint;
    private   String count;


    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public List<MyVideoModel> getList() {
        return list;
    }

    public void setList(List<MyVideoModel> list) {
        this.list = list;
    }

    public HintModel getHint() {
        return hint;
    }

    public void setHint(HintModel hint) {
        this.hint = hint;
    }

    public String getCount()
    {
        return count;
    }

    public void setCount(String count)
    {
        this.count = count;
    }
}
