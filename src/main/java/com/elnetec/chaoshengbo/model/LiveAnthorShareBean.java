/*
 * Groups a list of ChatroomModel entries with a list of AnthorModel entries. Both lists start
 * empty rather than null. The setters store whatever list is passed, including null, and the
 * getters return the held list itself rather than a copy.
 */
package com.elnetec.chaoshengbo.model;

import java.util.ArrayList;
import java.util.List;

public class LiveAnthorShareBean
{
    private List<ChatroomModel> mChatroomModel=new ArrayList<>();
    private List<AnthorModel> mAnthorModel=new ArrayList<>();

    public List<ChatroomModel> getmChatroomModel()
    {
        return mChatroomModel;
    }

    public void setmChatroomModel(List<ChatroomModel> mChatroomModel)
    {
        this.mChatroomModel = mChatroomModel;
    }

    public List<AnthorModel> getmAnthorModel()
    {
        return mAnthorModel;
    }

    public void setmAnthorModel(List<AnthorModel> mAnthorModel)
    {
        this.mAnthorModel = mAnthorModel;
    }
}
