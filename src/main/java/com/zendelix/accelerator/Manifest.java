package com.zendelix.accelerator;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission names scoped to this package. They must match the names declared in the app
     * manifest.
     */
    public static final String C2D_MESSAGE="com.zendelix.accelerator.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE="com.zendelix.accelerator.permission.JPUSH_MESSAGE";
  }
}
