/*
 * Declares one method that injects dependencies into an
 * InitialInAppFeedbackRequestBottomSheetFragment instance.
 */
package com.selredex.mobile.lib.rateapp.ui;

public interface InitialInAppFeedbackRequestBottomSheetFragment_GeneratedInjector {
  void injectInitialInAppFeedbackRequestBottomSheetFragment(
      InitialInAppFeedbackRequestBottomSheetFragment initialInAppFeedbackRequestBottomSheetFragment);
}
