/*
 * Declares the one call through which a component fills a HelpOptionsActivity's injectable
 * members.
 */
package com.selredex.mobile.settings.help.ui;

public interface HelpOptionsActivity_GeneratedInjector {
  void injectHelpOptionsActivity(HelpOptionsActivity helpOptionsActivity);
}
