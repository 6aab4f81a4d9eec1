/*
 * Declares one method that injects dependencies into an EnvironmentFragment.
 */
package com.selredex.mobile.local.ui;

public interface EnvironmentFragment_GeneratedInjector {
  void injectEnvironmentFragment(EnvironmentFragment environmentFragment);
}
