/*
 * Base class for LoginHelpActivity that fills its injected members once a context is available.
 * Both constructors register a listener that calls inject. inject casts this activity's component
 * to LoginHelpActivity_GeneratedInjector and injects this object as a LoginHelpActivity.
 */
package com.selredex.mobile.help.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.selredex.mobile.lib.util.activity.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LoginHelpActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_LoginHelpActivity() {
    super();
    _initHiltInternal();
  }

  Hilt_LoginHelpActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag turns later calls into no-ops, so a repeated context callback or an explicit call
    // does not inject twice.
    if (!injected) {
      injected = true;
      ((LoginHelpActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Hilt_LoginHelpActivity>unsafeCast(this)).generatedComponent()).injectLoginHelpActivity(UnsafeCasts.<LoginHelpActivity>unsafeCast(this));
    }
  }
}
