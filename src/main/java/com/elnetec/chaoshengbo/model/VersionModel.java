/*
 * MResponse subtype whose data field holds a VersionData, returned as is by getData.
 */
package com.elnetec.chaoshengbo.model;

import com.elnetec.chaoshengbo.javabean.MResponse;

public class VersionModel extends MResponse {
    public VersionData data;

    public VersionData getData() {
        return data;
    }
}
