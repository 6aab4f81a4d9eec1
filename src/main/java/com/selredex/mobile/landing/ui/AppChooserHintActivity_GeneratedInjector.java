/*
 * Declares the call that injects an AppChooserHintActivity's fields; Hilt_AppChooserHintActivity
 * makes it on its component.
 */
package com.selredex.mobile.landing.ui;

public interface AppChooserHintActivity_GeneratedInjector {
  void injectAppChooserHintActivity(AppChooserHintActivity appChooserHintActivity);
}
