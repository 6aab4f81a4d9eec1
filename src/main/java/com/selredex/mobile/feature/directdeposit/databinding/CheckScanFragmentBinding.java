/*
 * View binding for the check_scan_fragment layout. bind resolves eleven child views by id under
 * the root ConstraintLayout and exposes them as public final fields; they include a CameraX
 * PreviewView, a SurfaceView, four guidelines and two buttons. Two children, capturingIndicator
 * and hud, are included layouts. After finding each one, bind hands it to
 * CapturingIndicatorBinding.bind or HudV2Binding.bind and stores the nested binding rather than
 * the raw view. Lookups stop at the first missing id, which is then reported by resource name in a
 * NullPointerException.
 */
package com.selredex.mobile.feature.directdeposit.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.feature.directdeposit.R;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderImageButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;

public final class CheckScanFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuideline;

  /**
   * Nested binding built from the view with id capturingIndicator; its own fields reach the inner
   * layouts and guideline.
   */
  @NonNull
  public final CapturingIndicatorBinding capturingIndicator;

  @NonNull
  public final ResourceProviderImageButton closeButton;

  @NonNull
  public final Guideline endGuideline;

  /**
   * Nested binding built by HudV2Binding.bind from the view with id hud, not the raw view.
   */
  @NonNull
  public final HudV2Binding hud;

  @NonNull
  public final ResourceProviderImageButton keyboardOpenButton;

  @NonNull
  public final SurfaceView overlay;

  @NonNull
  public final ResourceProviderTextView overlayHelp;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final PreviewView viewfinder;

  private CheckScanFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull CapturingIndicatorBinding capturingIndicator,
      @NonNull ResourceProviderImageButton closeButton, @NonNull Guideline endGuideline,
      @NonNull HudV2Binding hud, @NonNull ResourceProviderImageButton keyboardOpenButton,
      @NonNull SurfaceView overlay, @NonNull ResourceProviderTextView overlayHelp,
      @NonNull Guideline startGuideline, @NonNull Guideline topGuideline,
      @NonNull PreviewView viewfinder) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.capturingIndicator = capturingIndicator;
    this.closeButton = closeButton;
    this.endGuideline = endGuideline;
    this.hud = hud;
    this.keyboardOpenButton = keyboardOpenButton;
    this.overlay = overlay;
    this.overlayHelp = overlayHelp;
    this.startGuideline = startGuideline;
    this.topGuideline = topGuideline;
    this.viewfinder = viewfinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckScanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckScanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the layout root as the returned view so bind can cast it. A null
    // parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.check_scan_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckScanFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.capturingIndicator;
      // The include is found as a plain View and converted by the nested bind. If a view inside
      // the include is missing, that nested bind throws with the inner id's name rather than
      // capturingIndicator.
      View capturingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (capturingIndicator == null) {
        break missingId;
      }
      CapturingIndicatorBinding binding_capturingIndicator = CapturingIndicatorBinding.bind(capturingIndicator);

      id = R.id.closeButton;
      ResourceProviderImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.hud;
      View hud = ViewBindings.findChildViewById(rootView, id);
      if (hud == null) {
        break missingId;
      }
      // As with capturingIndicator, the found view is wrapped by its nested binding before the
      // remaining lookups continue.
      HudV2Binding binding_hud = HudV2Binding.bind(hud);

      id = R.id.keyboardOpenButton;
      ResourceProviderImageButton keyboardOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (keyboardOpenButton == null) {
        break missingId;
      }

      id = R.id.overlay;
      SurfaceView overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.overlayHelp;
      ResourceProviderTextView overlayHelp = ViewBindings.findChildViewById(rootView, id);
      if (overlayHelp == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.viewfinder;
      PreviewView viewfinder = ViewBindings.findChildViewById(rootView, id);
      if (viewfinder == null) {
        break missingId;
      }

      // Every argument is non-null here, because any null lookup has already left the block.
      return new CheckScanFragmentBinding((ConstraintLayout) rootView, bottomGuideline,
          binding_capturingIndicator, closeButton, endGuideline, binding_hud, keyboardOpenButton,
          overlay, overlayHelp, startGuideline, topGuideline, viewfinder);
    }
    // Reached only through a break. For example, if overlay is missing, id is R.id.overlay, and
    // the message ends with that id's full resource name in package:id/overlay form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
