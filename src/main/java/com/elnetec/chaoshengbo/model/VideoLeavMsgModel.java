package com.elnetec.chaoshengbo.model;

import java.io.Serializable;

/**
 * Empty Serializable class; instances carry no fields of their own.
 */
public class VideoLeavMsgModel implements Serializable {
}
