/*
 * Serializable holder for a title, content text, thumbnail and image links and a share link; it
 * declares no accessors.
 */
package com.elnetec.chaoshengbo.model;

import java.io.Serializable;

public class ChatroomModel implements Serializable

{
  private String  title;

    private String content;
    private String imgrul_thumb;
    private String imgurl;
    private String share_url;
}
