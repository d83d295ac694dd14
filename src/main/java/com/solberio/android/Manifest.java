/*
 * Holds one custom permission name as a string constant.
 */
package com.solberio.android;

public final class Manifest {

  public static final class permission {
    public static final String android = "getui.permission.GetuiService.com.solberio.android";
  }
}
