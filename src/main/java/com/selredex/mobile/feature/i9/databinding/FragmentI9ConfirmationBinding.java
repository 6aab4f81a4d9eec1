/*
 * Binds fragment_i9_confirmation, a LinearLayout root with fifteen exposed children. These include
 * three ResourceProviderAppCompatButton buttons, a calendar ImageButton, EditText fields for
 * document type, name and expiration date with their labels, and a ViewPager2 alongside a
 * TabLayout named tabLayoutDots. inflate creates the view tree detached, optionally adds it to a
 * parent and passes it to bind. bind resolves each child by ID in a fixed sequence, throws on the
 * first that is absent, and only then builds the binding through the private constructor. After
 * that every field is final and non-null, so callers can read them without checks.
 */
package com.selredex.mobile.feature.i9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.selredex.mobile.feature.i9.R;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;

public final class FragmentI9ConfirmationBinding implements ViewBinding {
  /**
   * The LinearLayout root is kept private and reached through getRoot. The separate linearLayout
   * field is a different view, found by R.id.linearLayout among the root's descendants, since the
   * lookup skips the root itself.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCalendar;

  @NonNull
  public final ResourceProviderAppCompatButton buttonCancel;

  @NonNull
  public final ResourceProviderAppCompatButton buttonSave;

  @NonNull
  public final ResourceProviderAppCompatButton buttonScanAgain;

  /**
   * Found by R.id.card_view; the layout ID's underscore form becomes the camelCase field name.
   */
  @NonNull
  public final CardView cardView;

  /**
   * Exposed as a container in its own right; nothing here binds its children through it, and each
   * child view is looked up individually from the root.
   */
  @NonNull
  public final ConstraintLayout editDateLayout;

  /**
   * The casing differs: editTextDocumentType versus edittextDocumentName and
   * edittextExpirationDate. Each field name follows its R.id name exactly, as the lookups in bind
   * show.
   */
  @NonNull
  public final EditText editTextDocumentType;

  @NonNull
  public final EditText edittextDocumentName;

  @NonNull
  public final EditText edittextExpirationDate;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * A TabLayout found by R.id.tabLayoutDots; nothing in this class links it to
   * viewPagerConfirmation, so any pairing is done by the caller.
   */
  @NonNull
  public final TabLayout tabLayoutDots;

  @NonNull
  public final ResourceProviderTextView textDocumentName;

  @NonNull
  public final TextView textDocumentType;

  @NonNull
  public final ResourceProviderTextView textExpirationDate;

  @NonNull
  public final ViewPager2 viewPagerConfirmation;

  /**
   * Takes the root plus all fifteen child views in lookup order; only bind calls it, after every
   * lookup has succeeded.
   */
  private FragmentI9ConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCalendar, @NonNull ResourceProviderAppCompatButton buttonCancel,
      @NonNull ResourceProviderAppCompatButton buttonSave,
      @NonNull ResourceProviderAppCompatButton buttonScanAgain, @NonNull CardView cardView,
      @NonNull ConstraintLayout editDateLayout, @NonNull EditText editTextDocumentType,
      @NonNull EditText edittextDocumentName, @NonNull EditText edittextExpirationDate,
      @NonNull LinearLayout linearLayout, @NonNull TabLayout tabLayoutDots,
      @NonNull ResourceProviderTextView textDocumentName, @NonNull TextView textDocumentType,
      @NonNull ResourceProviderTextView textExpirationDate,
      @NonNull ViewPager2 viewPagerConfirmation) {
    this.rootView = rootView;
    this.btnCalendar = btnCalendar;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.buttonScanAgain = buttonScanAgain;
    this.cardView = cardView;
    this.editDateLayout = editDateLayout;
    this.editTextDocumentType = editTextDocumentType;
    this.edittextDocumentName = edittextDocumentName;
    this.edittextExpirationDate = edittextExpirationDate;
    this.linearLayout = linearLayout;
    this.tabLayoutDots = tabLayoutDots;
    this.textDocumentName = textDocumentName;
    this.textDocumentType = textDocumentType;
    this.textExpirationDate = textExpirationDate;
    this.viewPagerConfirmation = viewPagerConfirmation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to build layout params against
   * until the root is added elsewhere.
   */
  @NonNull
  public static FragmentI9ConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentI9ConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false returns the layout's own root, which bind then
    // casts to LinearLayout; with attachToRoot true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_i9_confirmation, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, after inflation has
    // already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentI9ConfirmationBinding bind(@NonNull View rootView) {
    // Each block reuses id, so the message names exactly the ID that failed. For example, a layout
    // without btnCalendar throws with that resource's full name before any other view is checked.
    int id = R.id.btnCalendar;
    ImageButton btnCalendar = ViewBindings.findChildViewById(rootView, id);
    if (btnCalendar == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.buttonCancel;
    ResourceProviderAppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
    if (buttonCancel == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.buttonSave;
    ResourceProviderAppCompatButton buttonSave = ViewBindings.findChildViewById(rootView, id);
    if (buttonSave == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.buttonScanAgain;
    ResourceProviderAppCompatButton buttonScanAgain = ViewBindings.findChildViewById(rootView, id);
    if (buttonScanAgain == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.card_view;
    CardView cardView = ViewBindings.findChildViewById(rootView, id);
    if (cardView == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.editDateLayout;
    ConstraintLayout editDateLayout = ViewBindings.findChildViewById(rootView, id);
    if (editDateLayout == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The three EditText lookups come in this order, so a layout lacking both the name and
    // expiration fields reports only edittextDocumentName.
    id = R.id.editTextDocumentType;
    EditText editTextDocumentType = ViewBindings.findChildViewById(rootView, id);
    if (editTextDocumentType == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.edittextDocumentName;
    EditText edittextDocumentName = ViewBindings.findChildViewById(rootView, id);
    if (edittextDocumentName == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.edittextExpirationDate;
    EditText edittextExpirationDate = ViewBindings.findChildViewById(rootView, id);
    if (edittextExpirationDate == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.linearLayout;
    LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
    if (linearLayout == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.tabLayoutDots;
    TabLayout tabLayoutDots = ViewBindings.findChildViewById(rootView, id);
    if (tabLayoutDots == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // textDocumentName and textExpirationDate are typed as ResourceProviderTextView while
    // textDocumentType is a plain TextView. A view of the wrong class at any of these IDs throws
    // ClassCastException on assignment rather than the absent-view error.
    id = R.id.textDocumentName;
    ResourceProviderTextView textDocumentName = ViewBindings.findChildViewById(rootView, id);
    if (textDocumentName == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.textDocumentType;
    TextView textDocumentType = ViewBindings.findChildViewById(rootView, id);
    if (textDocumentType == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.textExpirationDate;
    ResourceProviderTextView textExpirationDate = ViewBindings.findChildViewById(rootView, id);
    if (textExpirationDate == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Last lookup; once it passes, all fifteen children exist and the constructor call below
    // cannot receive a null.
    id = R.id.viewPagerConfirmation;
    ViewPager2 viewPagerConfirmation = ViewBindings.findChildViewById(rootView, id);
    if (viewPagerConfirmation == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root cast happens only here, so a root that is not a LinearLayout still passes every
    // child lookup before failing.
    return new FragmentI9ConfirmationBinding((LinearLayout) rootView, btnCalendar, buttonCancel,
        buttonSave, buttonScanAgain, cardView, editDateLayout, editTextDocumentType,
        edittextDocumentName, edittextExpirationDate, linearLayout, tabLayoutDots, textDocumentName,
        textDocumentType, textExpirationDate, viewPagerConfirmation);
  }
}
