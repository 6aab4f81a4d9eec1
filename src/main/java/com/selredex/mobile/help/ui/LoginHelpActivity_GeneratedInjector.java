/*
 * Declares the single call a component uses to inject a LoginHelpActivity.
 */
package com.selredex.mobile.help.ui;

public interface LoginHelpActivity_GeneratedInjector {
  void injectLoginHelpActivity(LoginHelpActivity loginHelpActivity);
}
