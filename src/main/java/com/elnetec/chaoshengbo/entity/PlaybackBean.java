/*
 * Adds no members to LiveItemModel; it is that model under another type name.
 */
package com.elnetec.chaoshengbo.entity;

import com.elnetec.chaoshengbo.model.LiveItemModel;

public class PlaybackBean extends LiveItemModel {
}
