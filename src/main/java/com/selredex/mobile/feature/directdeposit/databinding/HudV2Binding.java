/*
 * Gives typed access to the views of the hud_v2 layout, whose root is a CardView: the ca_ and us_
 * header and number text views, two ConstraintLayout Groups, three vertical Guidelines, and the
 * confirm and retry buttons. Both inflate overloads inflate the layout without attaching it and
 * then hand the root to bind. bind looks up every required child id in a fixed order and builds
 * the binding only when all are found. The first id not found makes it throw a
 * NullPointerException carrying that view's resource name. The fields are set once in the private
 * constructor and never change.
 */
package com.selredex.mobile.feature.directdeposit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.feature.directdeposit.R;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;

/**
 * Instances exist only through bind, since the constructor is private, so every public field
 * refers to a view that was found under the root.
 */
public final class HudV2Binding implements ViewBinding {
  /**
   * The inflated layout root, cast to CardView in bind and returned by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ResourceProviderTextView caAccountHeader;

  @NonNull
  public final ResourceProviderTextView caAccountNumberText;

  @NonNull
  public final ResourceProviderTextView caBranchHeader;

  @NonNull
  public final ResourceProviderTextView caBranchNumberText;

  @NonNull
  public final ResourceProviderTextView caInstituteHeader;

  @NonNull
  public final ResourceProviderTextView caInstituteNumberText;

  @NonNull
  public final ResourceProviderAppCompatButton confirmButton;

  /**
   * A ConstraintLayout Group sets the visibility of all the views it references at once, so a set
   * of views can be shown or hidden through this one field; groupUs works the same way.
   */
  @NonNull
  public final Group groupCa;

  @NonNull
  public final Group groupUs;

  /**
   * Guidelines are not drawn; they only position the views constrained to them, and they are bound
   * here like any other child id.
   */
  @NonNull
  public final Guideline guidelineVertical1;

  @NonNull
  public final Guideline guidelineVertical2;

  @NonNull
  public final Guideline guidelineVertical3;

  @NonNull
  public final ResourceProviderAppCompatButton retryButton;

  @NonNull
  public final ResourceProviderTextView usAccountHeader;

  @NonNull
  public final ResourceProviderTextView usAccountNumberText;

  @NonNull
  public final ResourceProviderTextView usRoutingHeader;

  @NonNull
  public final ResourceProviderTextView usRoutingNumberText;

  private HudV2Binding(@NonNull CardView rootView,
      @NonNull ResourceProviderTextView caAccountHeader,
      @NonNull ResourceProviderTextView caAccountNumberText,
      @NonNull ResourceProviderTextView caBranchHeader,
      @NonNull ResourceProviderTextView caBranchNumberText,
      @NonNull ResourceProviderTextView caInstituteHeader,
      @NonNull ResourceProviderTextView caInstituteNumberText,
      @NonNull ResourceProviderAppCompatButton confirmButton, @NonNull Group groupCa,
      @NonNull Group groupUs, @NonNull Guideline guidelineVertical1,
      @NonNull Guideline guidelineVertical2, @NonNull Guideline guidelineVertical3,
      @NonNull ResourceProviderAppCompatButton retryButton,
      @NonNull ResourceProviderTextView usAccountHeader,
      @NonNull ResourceProviderTextView usAccountNumberText,
      @NonNull ResourceProviderTextView usRoutingHeader,
      @NonNull ResourceProviderTextView usRoutingNumberText) {
    this.rootView = rootView;
    this.caAccountHeader = caAccountHeader;
    this.caAccountNumberText = caAccountNumberText;
    this.caBranchHeader = caBranchHeader;
    this.caBranchNumberText = caBranchNumberText;
    this.caInstituteHeader = caInstituteHeader;
    this.caInstituteNumberText = caInstituteNumberText;
    this.confirmButton = confirmButton;
    this.groupCa = groupCa;
    this.groupUs = groupUs;
    this.guidelineVertical1 = guidelineVertical1;
    this.guidelineVertical2 = guidelineVertical2;
    this.guidelineVertical3 = guidelineVertical3;
    this.retryButton = retryButton;
    this.usAccountHeader = usAccountHeader;
    this.usAccountNumberText = usAccountNumberText;
    this.usRoutingHeader = usRoutingHeader;
    this.usRoutingNumberText = usRoutingNumberText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent the root's layout_ attributes are not
   * resolved against any container, and the view is left unattached.
   */
  @NonNull
  public static HudV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HudV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself rather than
    // the parent. Attaching is then done by hand, which needs parent to be non-null whenever
    // attachToParent is true, or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.hud_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the hud_v2 ids, but the root itself must be a CardView or
   * the cast at the end throws ClassCastException.
   */
  @NonNull
  public static HudV2Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id being
    // looked up when the lookup failed.
    int id;
    // Any lookup that returns null breaks out of this block to the throw below; only passing every
    // check reaches the return.
    missingId: {
      id = R.id.ca_accountHeader;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // returns null when none has the id.
      ResourceProviderTextView caAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (caAccountHeader == null) {
        break missingId;
      }

      id = R.id.ca_accountNumberText;
      ResourceProviderTextView caAccountNumberText = ViewBindings.findChildViewById(rootView, id);
      if (caAccountNumberText == null) {
        break missingId;
      }

      id = R.id.ca_branchHeader;
      ResourceProviderTextView caBranchHeader = ViewBindings.findChildViewById(rootView, id);
      if (caBranchHeader == null) {
        break missingId;
      }

      id = R.id.ca_branchNumberText;
      ResourceProviderTextView caBranchNumberText = ViewBindings.findChildViewById(rootView, id);
      if (caBranchNumberText == null) {
        break missingId;
      }

      id = R.id.ca_instituteHeader;
      ResourceProviderTextView caInstituteHeader = ViewBindings.findChildViewById(rootView, id);
      if (caInstituteHeader == null) {
        break missingId;
      }

      id = R.id.ca_instituteNumberText;
      ResourceProviderTextView caInstituteNumberText = ViewBindings.findChildViewById(rootView, id);
      if (caInstituteNumberText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      ResourceProviderAppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.group_ca;
      Group groupCa = ViewBindings.findChildViewById(rootView, id);
      if (groupCa == null) {
        break missingId;
      }

      id = R.id.group_us;
      Group groupUs = ViewBindings.findChildViewById(rootView, id);
      if (groupUs == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_1;
      Guideline guidelineVertical1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical1 == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_2;
      Guideline guidelineVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical2 == null) {
        break missingId;
      }

      id = R.id.guideline_vertical_3;
      Guideline guidelineVertical3 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical3 == null) {
        break missingId;
      }

      id = R.id.retryButton;
      ResourceProviderAppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.us_accountHeader;
      ResourceProviderTextView usAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (usAccountHeader == null) {
        break missingId;
      }

      id = R.id.us_accountNumberText;
      ResourceProviderTextView usAccountNumberText = ViewBindings.findChildViewById(rootView, id);
      if (usAccountNumberText == null) {
        break missingId;
      }

      id = R.id.us_routingHeader;
      ResourceProviderTextView usRoutingHeader = ViewBindings.findChildViewById(rootView, id);
      if (usRoutingHeader == null) {
        break missingId;
      }

      id = R.id.us_routingNumberText;
      ResourceProviderTextView usRoutingNumberText = ViewBindings.findChildViewById(rootView, id);
      if (usRoutingNumberText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed; the argument order must match the
      // constructor's parameter order.
      return new HudV2Binding((CardView) rootView, caAccountHeader, caAccountNumberText,
          caBranchHeader, caBranchNumberText, caInstituteHeader, caInstituteNumberText,
          confirmButton, groupCa, groupUs, guidelineVertical1, guidelineVertical2,
          guidelineVertical3, retryButton, usAccountHeader, usAccountNumberText, usRoutingHeader,
          usRoutingNumberText);
    }
    // getResourceName turns the failed id into its full name of the form package:type/entry. For
    // example, if every ca_ view is found but confirmButton is not, id is R.id.confirmButton and
    // the message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
