package com.ixsalia.smart;

/**
 * Helper class for referencing resources in application Manifest
 * during testing. See {@link android.app.Instrumentation} for example usage.
 *
 */
public final class Manifest {
  /**
   * Custom permission names prefixed with the application id, so each install declares its own and
   * they do not collide with another app's.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ixsalia.smart.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.ixsalia.smart.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.ixsalia.smart.permission.MIPUSH_RECEIVE";
    public static final String JPUSH_MESSAGE = "com.ixsalia.smart.permission.JPUSH_MESSAGE";
  }
}
