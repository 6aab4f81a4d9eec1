/*
 * Injects an AppChooserHintActivity's dependencies once its context becomes available. Both
 * constructors register a listener that calls inject, and inject uses the flag so that only the
 * first call does anything. That first call casts this activity to a component holder, takes its
 * component as AppChooserHintActivity_GeneratedInjector and hands it the activity.
 */
package com.selredex.mobile.landing.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.selredex.mobile.lib.util.activity.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AppChooserHintActivity extends BaseActivity {
  /**
   * Set before the injection runs, so a repeated inject call, from the listener or from
   * BaseActivity, does not inject twice.
   */
  private boolean injected = false;

  Hilt_AppChooserHintActivity() {
    _initHiltInternal();
  }

  Hilt_AppChooserHintActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The listener defers injection until the activity has a context, since the component cannot
    // be reached from the constructor.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }


  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((AppChooserHintActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectAppChooserHintActivity(UnsafeCasts.<AppChooserHintActivity>unsafeCast(this));
    }
  }
}
