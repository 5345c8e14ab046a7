/*
 * Fixed integer keys that data binding uses to name layout variables; _all is 0.
 */
package com.elneren.get.common;

/**
 * Binding variable ids of this module's layouts.
 */
public class BR {
  public static final int _all = 0;

  public static final int flowInfo = 1;

  public static final int listener = 2;

  public static final int tag = 3;
}
