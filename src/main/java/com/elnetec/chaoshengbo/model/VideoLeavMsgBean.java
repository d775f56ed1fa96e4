package com.elnetec.chaoshengbo.model;

/**
 * Empty class: it declares no fields or methods of its own.
 */
public class VideoLeavMsgBean {
}
