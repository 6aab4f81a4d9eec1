/*
 * Implements PostLoginDialogPresenter.Factory by forwarding create calls to a
 * PostLoginDialogPresenter_Factory. Each static method wraps one new instance in an
 * InstanceFactory, so the provider it returns hands out that same factory object on every get().
 */
package com.selredex.mobile.lib.login.ui;

import android.app.Activity;

import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCase;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PostLoginDialogPresenter_Factory_Impl implements PostLoginDialogPresenter.Factory {
  private final PostLoginDialogPresenter_Factory delegateFactory;

  PostLoginDialogPresenter_Factory_Impl(PostLoginDialogPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PostLoginDialogPresenter create(Activity activity, ClearQuickLoginUseCase cqluc) {
    // Passes the caller's arguments straight through, and each call yields a new presenter.
    return delegateFactory.get(activity, cqluc);
  }

  public static Provider<PostLoginDialogPresenter.Factory> create(
      PostLoginDialogPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new PostLoginDialogPresenter_Factory_Impl(delegateFactory));
  }

  // Same as create, but typed as dagger.internal.Provider instead of javax.inject.Provider.
  public static dagger.internal.Provider<PostLoginDialogPresenter.Factory> createFactoryProvider(
      PostLoginDialogPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new PostLoginDialogPresenter_Factory_Impl(delegateFactory));
  }
}
