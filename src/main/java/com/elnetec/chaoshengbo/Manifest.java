/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.elnetec.chaoshengbo;

public final class Manifest {
  public static final class permission {
    /**
     * 自定义权限
     */
    public static final String JPUSH_MESSAGE = "com.elnetec.chaoshengbo.permission.JPUSH_MESSAGE";
  }
}
