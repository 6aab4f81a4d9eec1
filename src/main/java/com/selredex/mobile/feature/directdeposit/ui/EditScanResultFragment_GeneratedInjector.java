/*
 * Declares the hook a Hilt component implements to fill EditScanResultFragment's injected fields.
 */
package com.selredex.mobile.feature.directdeposit.ui;

public interface EditScanResultFragment_GeneratedInjector {
  void injectEditScanResultFragment(EditScanResultFragment editScanResultFragment);
}
