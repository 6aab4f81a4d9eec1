/*
 * Declares the hook through which a component injects a FileUploaderFragment's fields.
 */
package com.selredex.mobile.lib.web.domain.plugins;

public interface FileUploaderFragment_GeneratedInjector {
  void injectFileUploaderFragment(FileUploaderFragment fileUploaderFragment);
}
