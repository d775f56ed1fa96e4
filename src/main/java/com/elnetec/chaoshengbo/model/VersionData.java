/*
 * Serializable wrapper that holds one VersionEntity under the name list, though it is a single
 * object, not a collection.
 */
package com.elnetec.chaoshengbo.model;

import com.elnetec.chaoshengbo.entity.VersionEntity;

import java.io.Serializable;

public class VersionData implements Serializable
{
    private VersionEntity list;

    public VersionEntity getList()
    {
        return list;
    }

    public void setList(VersionEntity list)
    {
        this.list = list;
    }
}
