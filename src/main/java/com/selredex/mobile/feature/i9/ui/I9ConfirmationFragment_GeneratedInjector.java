/*
 * Declares the method a component implements to inject I9ConfirmationFragment.
 */
package com.selredex.mobile.feature.i9.ui;

public interface I9ConfirmationFragment_GeneratedInjector {
  void injectI9ConfirmationFragment(I9ConfirmationFragment i9ConfirmationFragment);
}
