/*
 * Declares the entry point a component uses to inject FileUploaderFragment.
 */
package com.selredex.mobile.lib.rateapp.domain;

public interface FileUploaderFragment_GeneratedInjector {
  void injectFileUploaderFragment(FileUploaderFragment fileUploaderFragment);
}
