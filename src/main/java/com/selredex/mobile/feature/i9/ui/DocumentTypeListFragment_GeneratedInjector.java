/*
 * Declares the method a component implements to inject DocumentTypeListFragment.
 */
package com.selredex.mobile.feature.i9.ui;

public interface DocumentTypeListFragment_GeneratedInjector {
  void injectDocumentTypeListFragment(DocumentTypeListFragment documentTypeListFragment);
}
