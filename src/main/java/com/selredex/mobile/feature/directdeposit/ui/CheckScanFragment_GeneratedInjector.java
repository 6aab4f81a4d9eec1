/*
 * Declares the hook a Hilt component implements to fill CheckScanFragment's injected fields.
 */
package com.selredex.mobile.feature.directdeposit.ui;

public interface CheckScanFragment_GeneratedInjector {
  void injectCheckScanFragment(CheckScanFragment checkScanFragment);
}
