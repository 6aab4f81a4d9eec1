/*
 * Declares the hook a Hilt component implements to fill I9Activity's injected fields.
 */
package com.selredex.mobile.feature.i9;

public interface I9Activity_GeneratedInjector {
  void injectI9Activity(I9Activity i9Activity);
}
