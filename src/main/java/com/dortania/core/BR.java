/*
 * Data-binding IDs: zero for all bindings, one for viewModel.
 */
package com.dortania.core;

public class BR {
  public static final int _all = 0;
  public static final int viewModel = 1;
}
