/*
 * Exposes one permission name as a compile-time string constant for other code to reference.
 */
package com.belbevo.hyqs.aligames;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.belbevo.hyqs.aligames.openadsdk.permission.TT_PANGOLIN";
  }
}
