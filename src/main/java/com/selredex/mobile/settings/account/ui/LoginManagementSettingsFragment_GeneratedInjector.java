/*
 * Declares the hook that injects dependencies into a LoginManagementSettingsFragment.
 */
package com.selredex.mobile.settings.account.ui;

public interface LoginManagementSettingsFragment_GeneratedInjector {
  void injectLoginManagementSettingsFragment(LoginManagementSettingsFragment loginManagementSettingsFragment);
}
