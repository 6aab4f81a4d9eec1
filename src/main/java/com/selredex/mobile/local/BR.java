/*
 * Gives each binding variable a fixed int id that binding code uses to name properties.
 */
package com.selredex.mobile.local;

/**
 * Ids of the data-binding variables of this package's layouts (activity_local: "viewmodel"), as
 * the data-binding compiler would generate them. 0 stands for "all properties".
 */
public class BR {
  public static final int _all = 0;

  public static final int viewmodel = 1;
}
