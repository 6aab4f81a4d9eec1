/*
 * Declares the hook that injects dependencies into a PreferredLandingSettingsFragment instance.
 */
package com.selredex.mobile.settings.account.ui;

public interface PreferredLandingSettingsFragment_GeneratedInjector {
  void injectPreferredLandingSettingsFragment(
      PreferredLandingSettingsFragment preferredLandingSettingsFragment);
}
