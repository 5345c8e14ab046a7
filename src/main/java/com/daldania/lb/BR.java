/*
 * Integer ids of the binding variables; DataBinderMapperImpl maps each id back to its name, and
 * _all is 0.
 */
package com.daldania.lb;

/**
 * Ids of the binding variables, in the app's merged order (the module mappers use the same ids).
 */
public class BR {
  public static final int _all = 0;

  public static final int flowInfo = 1;

  public static final int listener = 2;

  public static final int tag = 3;

  public static final int titlebarModel = 4;
}
