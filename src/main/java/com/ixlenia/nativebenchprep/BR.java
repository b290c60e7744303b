/*
 * Defines one constant, _all, with the value zero.
 */
package com.ixlenia.nativebenchprep;

public class BR {
  public static final int _all = 0;
}
