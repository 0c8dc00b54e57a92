package com.taldeno.plcademo;

public final class Manifest {
  /**
   * Permission name for receiving remote push messages.
   */
  public static final class permission {
    /**
     * Permission to receive remote notifications from Google Play Services
     * */
    public static final String C2D_MESSAGE = "com.taldeno.plcademo.permission.C2D_MESSAGE";
  }
}
