/*
 * Adds no members to MResponse, so it carries only what MResponse defines, under its own type.
 */
package com.elnetec.chaoshengbo.model;

import com.elnetec.chaoshengbo.javabean.MResponse;

public class AnchorFollowResultModel extends MResponse {
}
