/*
 * View binding for the edit_scan_result_fragment layout. The layout holds two parallel sets of
 * header text views and CheckNumbersEditText fields, each set with its own constraint Group: a ca
 * set (institute, branch, account) and a us set (routing, account). It also holds a guideline, a
 * CardView hud and a keyboard close button. bind resolves fifteen views by id in field-name order
 * and reuses the root itself as editContainer. The first missing id stops the lookups and is
 * thrown as a NullPointerException carrying its resource name.
 */
package com.selredex.mobile.feature.directdeposit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.feature.directdeposit.R;
import com.selredex.mobile.feature.directdeposit.ui.CheckNumbersEditText;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderImageButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;

public final class EditScanResultFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResourceProviderTextView caAccountHeader;

  @NonNull
  public final CheckNumbersEditText caAccountNumberEditText;

  @NonNull
  public final ResourceProviderTextView caBranchHeader;

  @NonNull
  public final CheckNumbersEditText caBranchNumberEditText;

  /**
   * A constraint Group whose member views are listed in the layout, not here; usGroup below plays
   * the same role for the us fields.
   */
  @NonNull
  public final Group caGroup;

  @NonNull
  public final ResourceProviderTextView caInstituteHeader;

  @NonNull
  public final CheckNumbersEditText caInstituteNumberEditText;

  /**
   * Same object as getRoot(). bind assigns rootView to it directly instead of searching the
   * children.
   */
  @NonNull
  public final ConstraintLayout editContainer;

  @NonNull
  public final Guideline guideline;

  /**
   * Unlike the hud in CheckScanFragmentBinding, this is a plain CardView rather than a nested
   * binding.
   */
  @NonNull
  public final CardView hud;

  @NonNull
  public final ResourceProviderImageButton keyboardCloseButton;

  @NonNull
  public final ResourceProviderTextView usAccountHeader;

  @NonNull
  public final CheckNumbersEditText usAccountNumberEditText;

  @NonNull
  public final Group usGroup;

  @NonNull
  public final ResourceProviderTextView usRoutingHeader;

  @NonNull
  public final CheckNumbersEditText usRoutingNumberEditText;

  private EditScanResultFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResourceProviderTextView caAccountHeader,
      @NonNull CheckNumbersEditText caAccountNumberEditText,
      @NonNull ResourceProviderTextView caBranchHeader,
      @NonNull CheckNumbersEditText caBranchNumberEditText, @NonNull Group caGroup,
      @NonNull ResourceProviderTextView caInstituteHeader,
      @NonNull CheckNumbersEditText caInstituteNumberEditText,
      @NonNull ConstraintLayout editContainer, @NonNull Guideline guideline, @NonNull CardView hud,
      @NonNull ResourceProviderImageButton keyboardCloseButton,
      @NonNull ResourceProviderTextView usAccountHeader,
      @NonNull CheckNumbersEditText usAccountNumberEditText, @NonNull Group usGroup,
      @NonNull ResourceProviderTextView usRoutingHeader,
      @NonNull CheckNumbersEditText usRoutingNumberEditText) {
    this.rootView = rootView;
    this.caAccountHeader = caAccountHeader;
    this.caAccountNumberEditText = caAccountNumberEditText;
    this.caBranchHeader = caBranchHeader;
    this.caBranchNumberEditText = caBranchNumberEditText;
    this.caGroup = caGroup;
    this.caInstituteHeader = caInstituteHeader;
    this.caInstituteNumberEditText = caInstituteNumberEditText;
    this.editContainer = editContainer;
    this.guideline = guideline;
    this.hud = hud;
    this.keyboardCloseButton = keyboardCloseButton;
    this.usAccountHeader = usAccountHeader;
    this.usAccountNumberEditText = usAccountNumberEditText;
    this.usGroup = usGroup;
    this.usRoutingHeader = usRoutingHeader;
    this.usRoutingNumberEditText = usRoutingNumberEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditScanResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditScanResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root for bind to cast, and attaching is done by hand. A
    // null parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.edit_scan_result_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditScanResultFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // For example, if us_group is missing, the first twelve lookups succeed and id is
    // R.id.us_group when the block is left. The last two views are never searched, and the message
    // names us_group.
    missingId: {
      // Resource ids keep underscores such as ca_accountHeader while the fields drop them.
      // Renaming an id in the layout changes the R.id constant this line refers to.
      id = R.id.ca_accountHeader;
      ResourceProviderTextView caAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (caAccountHeader == null) {
        break missingId;
      }

      id = R.id.ca_accountNumberEditText;
      CheckNumbersEditText caAccountNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (caAccountNumberEditText == null) {
        break missingId;
      }

      id = R.id.ca_branchHeader;
      ResourceProviderTextView caBranchHeader = ViewBindings.findChildViewById(rootView, id);
      if (caBranchHeader == null) {
        break missingId;
      }

      id = R.id.ca_branchNumberEditText;
      CheckNumbersEditText caBranchNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (caBranchNumberEditText == null) {
        break missingId;
      }

      id = R.id.ca_group;
      Group caGroup = ViewBindings.findChildViewById(rootView, id);
      if (caGroup == null) {
        break missingId;
      }

      id = R.id.ca_instituteHeader;
      ResourceProviderTextView caInstituteHeader = ViewBindings.findChildViewById(rootView, id);
      if (caInstituteHeader == null) {
        break missingId;
      }

      id = R.id.ca_instituteNumberEditText;
      CheckNumbersEditText caInstituteNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (caInstituteNumberEditText == null) {
        break missingId;
      }

      // There is no lookup or null check here, since the root is the container. A root that is not
      // a ConstraintLayout throws ClassCastException before the remaining lookups run.
      ConstraintLayout editContainer = (ConstraintLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hud;
      CardView hud = ViewBindings.findChildViewById(rootView, id);
      if (hud == null) {
        break missingId;
      }

      id = R.id.keyboardCloseButton;
      ResourceProviderImageButton keyboardCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (keyboardCloseButton == null) {
        break missingId;
      }

      id = R.id.us_accountHeader;
      ResourceProviderTextView usAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (usAccountHeader == null) {
        break missingId;
      }

      id = R.id.us_accountNumberEditText;
      CheckNumbersEditText usAccountNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (usAccountNumberEditText == null) {
        break missingId;
      }

      id = R.id.us_group;
      Group usGroup = ViewBindings.findChildViewById(rootView, id);
      if (usGroup == null) {
        break missingId;
      }

      id = R.id.us_routingHeader;
      ResourceProviderTextView usRoutingHeader = ViewBindings.findChildViewById(rootView, id);
      if (usRoutingHeader == null) {
        break missingId;
      }

      id = R.id.us_routingNumberEditText;
      CheckNumbersEditText usRoutingNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (usRoutingNumberEditText == null) {
        break missingId;
      }

      // rootView and editContainer are passed as the same object, so getRoot() and editContainer
      // return one view.
      return new EditScanResultFragmentBinding((ConstraintLayout) rootView, caAccountHeader,
          caAccountNumberEditText, caBranchHeader, caBranchNumberEditText, caGroup,
          caInstituteHeader, caInstituteNumberEditText, editContainer, guideline, hud,
          keyboardCloseButton, usAccountHeader, usAccountNumberEditText, usGroup, usRoutingHeader,
          usRoutingNumberEditText);
    }
    // Only reached through a break, at which point id holds the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
