/*
 * Declares the string name of the application's custom C2D_MESSAGE permission.
 */
package com.android.sun;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.android.sun.permission.C2D_MESSAGE";
  }
}
