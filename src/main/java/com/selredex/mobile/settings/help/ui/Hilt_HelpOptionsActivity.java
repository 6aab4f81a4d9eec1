/*
 * Base for HelpOptionsActivity that injects the activity's members once a Context becomes
 * available. Both constructors register the same listener, and inject() runs the component's
 * injector only on its first call.
 */
package com.selredex.mobile.settings.help.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.selredex.mobile.lib.util.activity.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HelpOptionsActivity extends BaseActivity {
  /**
   * Set to true before injecting, so any later inject() call, from the listener or elsewhere, does
   * nothing.
   */
  private boolean injected = false;

  Hilt_HelpOptionsActivity() {
    super();
    _initHiltInternal();
  }

  Hilt_HelpOptionsActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The listener is registered during construction, so injection runs as soon as a Context is
    // attached rather than at some later explicit call.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_HelpOptionsActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The casts succeed only if this object's component implements
    // HelpOptionsActivity_GeneratedInjector and the object itself is a HelpOptionsActivity.
    if (!injected) {
      injected = true;
      ((HelpOptionsActivity_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectHelpOptionsActivity(UnsafeCasts.<HelpOptionsActivity>unsafeCast(this));
    }
  }
}
