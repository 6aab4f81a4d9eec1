/*
 * Declares the single call a component uses to inject a LoginHelpFragment.
 */
package com.selredex.mobile.help.ui;

public interface LoginHelpFragment_GeneratedInjector {
  void injectLoginHelpFragment(LoginHelpFragment loginHelpFragment);
}
