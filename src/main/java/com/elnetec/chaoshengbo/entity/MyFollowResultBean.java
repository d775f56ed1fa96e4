/*
 * Adds no members to MyFollowBean, so it carries the same list under another type name.
 */
package com.elnetec.chaoshengbo.entity;

public class MyFollowResultBean extends MyFollowBean {
}
