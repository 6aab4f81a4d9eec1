/*
 * Declares the method a component implements to inject ScanFragment.
 */
package com.selredex.mobile.feature.i9.ui;

public interface ScanFragment_GeneratedInjector {
  void injectScanFragment(ScanFragment scanFragment);
}
