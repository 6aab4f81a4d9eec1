/*
 * Binds the trip-editing form layout, whose root is a ScrollView, to thirty-four typed fields
 * covering buttons, layouts, text and edit fields, a RecyclerView and a CustomSpinner. Both
 * inflate overloads inflate recycler_view_edit_trip and pass the tree to bind. bind searches for
 * every child id one after another and passes the results, with the root, to the private
 * constructor. A binding therefore exists only when every lookup succeeded and every view had the
 * declared class; otherwise bind throws and no partial object escapes. The fields are final, so
 * the binding stays tied to the one tree it was built from.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;
import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.mileagetracker.viewtriphistory.application.CustomSpinner;

public final class RecyclerViewEditTripBinding implements ViewBinding {
    /**
     * Set only from bind's cast of the view it was given; getRoot returns this same ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Typed as the shared library's ResourceProviderAppCompatButton, so the layout must use that
     * class or a subclass for this id.
     */
    @NonNull
    public final ResourceProviderAppCompatButton addReceiptBtn;

    /**
     * The seven LinearLayout fields (dateBox, distanceBox, durationBox, receiptSliderLayout,
     * spinnerLayout, tripInfo, tripSpinnerArea) must each be a LinearLayout or subclass; changing
     * any of them to another ViewGroup type in the layout breaks bind.
     */
    @NonNull
    public final LinearLayout dateBox;

    @NonNull
    public final TextView distance;

    @NonNull
    public final LinearLayout distanceBox;

    @NonNull
    public final ResourceProviderTextView distanceUnit;

    /**
     * Plain View, so this is the one lookup that cannot fail on class; only absence of the id
     * fails it.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout durationBox;

    @NonNull
    public final TextView editTrip;

    /**
     * Found among the descendants of the ScrollView, so it is a separate object from rootView even
     * though both are layouts.
     */
    @NonNull
    public final ConstraintLayout editTripLayout;

    /**
     * endLocation, endingOdometer, startLocation, startingOdometer and tripDescription are the
     * five EditText fields; a plain TextView under any of their ids fails the assignment in bind
     * with ClassCastException.
     */
    @NonNull
    public final EditText endLocation;

    @NonNull
    public final EditText endingOdometer;

    @NonNull
    public final ResourceProviderTextView errorEndingOdometer;

    @NonNull
    public final ResourceProviderTextView errorStartingOdometer;

    @NonNull
    public final ResourceProviderTextView generalNotes;

    @NonNull
    public final ResourceProviderTextView receiptCounter;

    @NonNull
    public final RecyclerView receiptRecyclerView;

    @NonNull
    public final LinearLayout receiptSliderLayout;

    @NonNull
    public final LinearLayout spinnerLayout;

    @NonNull
    public final EditText startLocation;

    @NonNull
    public final EditText startingOdometer;

    @NonNull
    public final ResourceProviderTextView textEndLocation;

    @NonNull
    public final ResourceProviderTextView textEndingOdometer;

    @NonNull
    public final ResourceProviderTextView textStartLocation;

    @NonNull
    public final ResourceProviderTextView textStartOdometer;

    @NonNull
    public final ResourceProviderTextView textTripDescription;

    /**
     * bind refers to R.id.textView5 by name, so renaming that id in the layout breaks this class
     * at compile time unless both change together.
     */
    @NonNull
    public final ResourceProviderTextView textView5;

    @NonNull
    public final ResourceProviderTextView textView5ss;

    @NonNull
    public final TextView totalHours;

    @NonNull
    public final TextView tripDate;

    @NonNull
    public final EditText tripDescription;

    @NonNull
    public final LinearLayout tripInfo;

    /**
     * CustomSpinner from the viewtriphistory.application package; an ordinary Spinner under this
     * id would not satisfy the cast in bind.
     */
    @NonNull
    public final CustomSpinner tripSpinner;

    @NonNull
    public final LinearLayout tripSpinnerArea;

    @NonNull
    public final ResourceProviderTextView tripType;

    /**
     * Takes the root plus 34 views strictly by position. Thirteen parameters share
     * ResourceProviderTextView, seven LinearLayout, five EditText and four TextView, so swapping
     * two of the same type still compiles and silently wires fields to the wrong views; keep this
     * list, the field order and the call in bind aligned.
     */
    private RecyclerViewEditTripBinding(@NonNull ScrollView rootView,
                                        @NonNull ResourceProviderAppCompatButton addReceiptBtn, @NonNull LinearLayout dateBox,
                                        @NonNull TextView distance, @NonNull LinearLayout distanceBox,
                                        @NonNull ResourceProviderTextView distanceUnit, @NonNull View divider,
                                        @NonNull LinearLayout durationBox, @NonNull TextView editTrip,
                                        @NonNull ConstraintLayout editTripLayout, @NonNull EditText endLocation,
                                        @NonNull EditText endingOdometer,
                                        @NonNull ResourceProviderTextView errorEndingOdometer,
                                        @NonNull ResourceProviderTextView errorStartingOdometer,
                                        @NonNull ResourceProviderTextView generalNotes,
                                        @NonNull ResourceProviderTextView receiptCounter,
                                        @NonNull RecyclerView receiptRecyclerView,
                                        @NonNull LinearLayout receiptSliderLayout,
                                        @NonNull LinearLayout spinnerLayout, @NonNull EditText startLocation,
                                        @NonNull EditText startingOdometer,
                                        @NonNull ResourceProviderTextView textEndLocation,
                                        @NonNull ResourceProviderTextView textEndingOdometer,
                                        @NonNull ResourceProviderTextView textStartLocation,
                                        @NonNull ResourceProviderTextView textStartOdometer,
                                        @NonNull ResourceProviderTextView textTripDescription,
                                        @NonNull ResourceProviderTextView textView5,
                                        @NonNull ResourceProviderTextView textView5ss,
                                        @NonNull TextView totalHours, @NonNull TextView tripDate,
                                        @NonNull EditText tripDescription, @NonNull LinearLayout tripInfo,
                                        @NonNull CustomSpinner tripSpinner,
                                        @NonNull LinearLayout tripSpinnerArea,
                                        @NonNull ResourceProviderTextView tripType) {
        // Plain assignment with no checks; non-null values are guaranteed only because bind throws
        // before calling this when any view is missing.
        this.rootView = rootView;
        this.addReceiptBtn = addReceiptBtn;
        this.dateBox = dateBox;
        this.distance = distance;
        this.distanceBox = distanceBox;
        this.distanceUnit = distanceUnit;
        this.divider = divider;
        this.durationBox = durationBox;
        this.editTrip = editTrip;
        this.editTripLayout = editTripLayout;
        this.endLocation = endLocation;
        this.endingOdometer = endingOdometer;
        this.errorEndingOdometer = errorEndingOdometer;
        this.errorStartingOdometer = errorStartingOdometer;
        this.generalNotes = generalNotes;
        this.receiptCounter = receiptCounter;
        this.receiptRecyclerView = receiptRecyclerView;
        this.receiptSliderLayout = receiptSliderLayout;
        this.spinnerLayout = spinnerLayout;
        this.startLocation = startLocation;
        this.startingOdometer = startingOdometer;
        this.textEndLocation = textEndLocation;
        this.textEndingOdometer = textEndingOdometer;
        this.textStartLocation = textStartLocation;
        this.textStartOdometer = textStartOdometer;
        this.textTripDescription = textTripDescription;
        this.textView5 = textView5;
        this.textView5ss = textView5ss;
        this.totalHours = totalHours;
        this.tripDate = tripDate;
        this.tripDescription = tripDescription;
        this.tripInfo = tripInfo;
        this.tripSpinner = tripSpinner;
        this.tripSpinnerArea = tripSpinnerArea;
        this.tripType = tripType;
    }

    /**
     * When the binding came from inflate with attachToParent false, this root has no parent yet
     * and the caller must place it.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflater has no parent to build LayoutParams from and layout_
     * attributes on the layout's root element are not applied.
     */
    @NonNull
    public static RecyclerViewEditTripBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerViewEditTripBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false against a real parent still generates the root's
        // LayoutParams from that parent; addView below then attaches with those params.
        View root = inflater.inflate(R.layout.recycler_view_edit_trip, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since parent is dereferenced
        // here without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView is a ScrollView whose descendants include all 34 ids, each with the
     * declared class. The result is either a complete binding or an exception; no view is
     * modified, and bind sets up no listeners, adapters or text.
     */
    @NonNull
    public static RecyclerViewEditTripBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Any break leaves this block and skips the return, so control falls through to the throw;
        // the label and the later local variable can share the name missingId because labels live
        // in their own namespace.
        missingId: {
            // Each step writes id before searching so that, on a break, id identifies the lookup
            // that failed.
            id = R.id.addReceiptBtn;
            // findChildViewById is generic, so the class check happens at this assignment: a view
            // of the wrong type throws ClassCastException here, which is distinct from the
            // NullPointerException raised for a missing id.
            ResourceProviderAppCompatButton addReceiptBtn = ViewBindings.findChildViewById(rootView, id);
            if (addReceiptBtn == null) {
                break missingId;
            }

            // Searches run in the same order as the fields and stop at the first miss. If both
            // endingOdometer and tripType are absent, the first bind reports endingOdometer; only
            // after that is added does a second run report tripType.
            id = R.id.dateBox;
            LinearLayout dateBox = ViewBindings.findChildViewById(rootView, id);
            if (dateBox == null) {
                break missingId;
            }

            id = R.id.distance;
            TextView distance = ViewBindings.findChildViewById(rootView, id);
            if (distance == null) {
                break missingId;
            }

            id = R.id.distanceBox;
            LinearLayout distanceBox = ViewBindings.findChildViewById(rootView, id);
            if (distanceBox == null) {
                break missingId;
            }

            id = R.id.distanceUnit;
            ResourceProviderTextView distanceUnit = ViewBindings.findChildViewById(rootView, id);
            if (distanceUnit == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.durationBox;
            LinearLayout durationBox = ViewBindings.findChildViewById(rootView, id);
            if (durationBox == null) {
                break missingId;
            }

            id = R.id.editTrip;
            TextView editTrip = ViewBindings.findChildViewById(rootView, id);
            if (editTrip == null) {
                break missingId;
            }

            id = R.id.editTripLayout;
            // Must sit below the root: the search skips rootView itself, so putting this id on the
            // ScrollView would make the lookup return null.
            ConstraintLayout editTripLayout = ViewBindings.findChildViewById(rootView, id);
            if (editTripLayout == null) {
                break missingId;
            }

            id = R.id.endLocation;
            EditText endLocation = ViewBindings.findChildViewById(rootView, id);
            if (endLocation == null) {
                break missingId;
            }

            id = R.id.endingOdometer;
            EditText endingOdometer = ViewBindings.findChildViewById(rootView, id);
            if (endingOdometer == null) {
                break missingId;
            }

            id = R.id.errorEndingOdometer;
            ResourceProviderTextView errorEndingOdometer = ViewBindings.findChildViewById(rootView, id);
            if (errorEndingOdometer == null) {
                break missingId;
            }

            id = R.id.errorStartingOdometer;
            ResourceProviderTextView errorStartingOdometer = ViewBindings.findChildViewById(rootView, id);
            if (errorStartingOdometer == null) {
                break missingId;
            }

            id = R.id.generalNotes;
            ResourceProviderTextView generalNotes = ViewBindings.findChildViewById(rootView, id);
            if (generalNotes == null) {
                break missingId;
            }

            id = R.id.receiptCounter;
            ResourceProviderTextView receiptCounter = ViewBindings.findChildViewById(rootView, id);
            if (receiptCounter == null) {
                break missingId;
            }

            id = R.id.receiptRecyclerView;
            // Only located here; bind gives it no adapter or layout manager, so those must be set
            // by whoever uses the binding.
            RecyclerView receiptRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (receiptRecyclerView == null) {
                break missingId;
            }

            id = R.id.receiptSliderLayout;
            LinearLayout receiptSliderLayout = ViewBindings.findChildViewById(rootView, id);
            if (receiptSliderLayout == null) {
                break missingId;
            }

            id = R.id.spinnerLayout;
            LinearLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (spinnerLayout == null) {
                break missingId;
            }

            id = R.id.startLocation;
            EditText startLocation = ViewBindings.findChildViewById(rootView, id);
            if (startLocation == null) {
                break missingId;
            }

            id = R.id.startingOdometer;
            // Like every step, this walks the root's children with findViewById, so one bind call
            // does 34 separate subtree searches.
            EditText startingOdometer = ViewBindings.findChildViewById(rootView, id);
            if (startingOdometer == null) {
                break missingId;
            }

            id = R.id.textEndLocation;
            ResourceProviderTextView textEndLocation = ViewBindings.findChildViewById(rootView, id);
            if (textEndLocation == null) {
                break missingId;
            }

            id = R.id.textEndingOdometer;
            ResourceProviderTextView textEndingOdometer = ViewBindings.findChildViewById(rootView, id);
            if (textEndingOdometer == null) {
                break missingId;
            }

            id = R.id.textStartLocation;
            ResourceProviderTextView textStartLocation = ViewBindings.findChildViewById(rootView, id);
            if (textStartLocation == null) {
                break missingId;
            }

            id = R.id.textStartOdometer;
            ResourceProviderTextView textStartOdometer = ViewBindings.findChildViewById(rootView, id);
            if (textStartOdometer == null) {
                break missingId;
            }

            id = R.id.textTripDescription;
            ResourceProviderTextView textTripDescription = ViewBindings.findChildViewById(rootView, id);
            if (textTripDescription == null) {
                break missingId;
            }

            id = R.id.textView5;
            ResourceProviderTextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView5ss;
            ResourceProviderTextView textView5ss = ViewBindings.findChildViewById(rootView, id);
            if (textView5ss == null) {
                break missingId;
            }

            id = R.id.totalHours;
            TextView totalHours = ViewBindings.findChildViewById(rootView, id);
            if (totalHours == null) {
                break missingId;
            }

            id = R.id.tripDate;
            TextView tripDate = ViewBindings.findChildViewById(rootView, id);
            if (tripDate == null) {
                break missingId;
            }

            id = R.id.tripDescription;
            EditText tripDescription = ViewBindings.findChildViewById(rootView, id);
            if (tripDescription == null) {
                break missingId;
            }

            id = R.id.tripInfo;
            LinearLayout tripInfo = ViewBindings.findChildViewById(rootView, id);
            if (tripInfo == null) {
                break missingId;
            }

            id = R.id.tripSpinner;
            // The search matches only by id; the CustomSpinner check happens on this assignment.
            CustomSpinner tripSpinner = ViewBindings.findChildViewById(rootView, id);
            if (tripSpinner == null) {
                break missingId;
            }

            id = R.id.tripSpinnerArea;
            LinearLayout tripSpinnerArea = ViewBindings.findChildViewById(rootView, id);
            if (tripSpinnerArea == null) {
                break missingId;
            }

            id = R.id.tripType;
            ResourceProviderTextView tripType = ViewBindings.findChildViewById(rootView, id);
            if (tripType == null) {
                break missingId;
            }

            // The only successful exit. The ScrollView cast runs after all 34 lookups pass, so a
            // tree with every id under a different root type fails with ClassCastException, not
            // the missing-view message; argument order must match the constructor exactly.
            return new RecyclerViewEditTripBinding((ScrollView) rootView, addReceiptBtn, dateBox,
                    distance, distanceBox, distanceUnit, divider, durationBox, editTrip,
                    editTripLayout, endLocation, endingOdometer, errorEndingOdometer,
                    errorStartingOdometer, generalNotes, receiptCounter, receiptRecyclerView,
                    receiptSliderLayout, spinnerLayout, startLocation, startingOdometer,
                    textEndLocation, textEndingOdometer, textStartLocation, textStartOdometer,
                    textTripDescription, textView5, textView5ss, totalHours, tripDate,
                    tripDescription, tripInfo, tripSpinner, tripSpinnerArea, tripType);
        }
        // getResourceName yields the package:id/entry form, so a missing tripType produces a
        // message ending in :id/tripType.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as NullPointerException, not a dedicated type, so a caller that
        // wants to handle them must catch that.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
