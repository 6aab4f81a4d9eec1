/*
 * Holds no state and creates a PostLoginDialogPresenter from an Activity and a
 * ClearQuickLoginUseCase supplied at call time. It does not implement Factory because both
 * arguments come from the caller, not from providers.
 */
package com.selredex.mobile.lib.login.ui;

import android.app.Activity;

import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PostLoginDialogPresenter_Factory {
  public PostLoginDialogPresenter_Factory() {
  }

  // Builds a new presenter on every call.
  public PostLoginDialogPresenter get(Activity activity, ClearQuickLoginUseCase cqluc) {
    return newInstance(activity, cqluc);
  }

  public static PostLoginDialogPresenter_Factory create() {
    return new PostLoginDialogPresenter_Factory();
  }

  public static PostLoginDialogPresenter newInstance(Activity activity,
      ClearQuickLoginUseCase cqluc) {
    return new PostLoginDialogPresenter(activity, cqluc);
  }
}
