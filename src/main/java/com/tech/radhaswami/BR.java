package com.tech.radhaswami;

/**
 * Declares a single static int constant, _all, set to 0.
 */
public class BR {
  public static final int _all = 0;
}
