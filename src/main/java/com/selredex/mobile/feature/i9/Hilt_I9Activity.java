/*
 * Base class that arranges Hilt field injection for I9Activity. Both constructors register a
 * listener that calls inject once a context becomes available. inject then asks the activity's
 * component to fill the fields, and the injected flag makes sure this happens only once.
 */
package com.selredex.mobile.feature.i9;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.selredex.mobile.lib.util.activity.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_I9Activity extends BaseActivity {
  /**
   * Stays true after the first injection, so later calls to inject do nothing.
   */
  private boolean injected = false;

  Hilt_I9Activity() {
    super();
    _initHiltInternal();
  }

  Hilt_I9Activity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_I9Activity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before the component call, so an inject reached again during injection is skipped.
      injected = true;
      ((I9Activity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
          .generatedComponent()).injectI9Activity(UnsafeCasts.unsafeCast(this));
    }
  }
}
