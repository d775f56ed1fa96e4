/*
 * Serializable pair of an int softCode, 0 when unset, and a softLink string.
 */
package com.elnetec.chaoshengbo.entity;

import java.io.Serializable;

public class VersionEntity implements Serializable {
    public int softCode;
    public String softLink;

    public int getSoftCode() {
        return softCode;
    }

    public String getSoftLink() {
        return softLink;
    }
}
