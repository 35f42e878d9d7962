package com.calrovex.dainikaikya;

/** Wrapper class that holds all data defined in manifest. */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.calrovex.dainikaikya.permission.C2D_MESSAGE";
  }
}
