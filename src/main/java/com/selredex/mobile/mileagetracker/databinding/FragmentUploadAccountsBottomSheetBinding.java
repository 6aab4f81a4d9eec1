/*
 * Binds the upload-accounts bottom sheet layout, exposing its ConstraintLayout root and four child
 * views: two ResourceProviderTextViews, a plain View and a RecyclerView. inflate builds the tree
 * and defers to bind, which looks up each child in turn and either returns a fully populated
 * binding or throws on the first one it cannot find. Nothing is kept beyond these final view
 * references.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;
import com.selredex.mobile.mileagetracker.R;

public final class FragmentUploadAccountsBottomSheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ResourceProviderTextView cancelButton;

    /**
     * Declared as plain View, so whatever widget class carries the lineDivider id is accepted
     * without a cast failure.
     */
    @NonNull
    public final View lineDivider;

    @NonNull
    public final RecyclerView uploadAccountsRecyclerView;

    @NonNull
    public final ResourceProviderTextView uploadAccountsTitle;

    private FragmentUploadAccountsBottomSheetBinding(@NonNull ConstraintLayout rootView,
                                                     @NonNull ResourceProviderTextView cancelButton, @NonNull View lineDivider,
                                                     @NonNull RecyclerView uploadAccountsRecyclerView,
                                                     @NonNull ResourceProviderTextView uploadAccountsTitle) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.lineDivider = lineDivider;
        this.uploadAccountsRecyclerView = uploadAccountsRecyclerView;
        this.uploadAccountsTitle = uploadAccountsTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUploadAccountsBottomSheetBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUploadAccountsBottomSheetBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the code below, so inflation alone never adds the root; passing
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_upload_accounts_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUploadAccountsBottomSheetBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Lookups run in field order and stop at the first miss: if cancelButton is found but
            // lineDivider is not, id still holds R.id.lineDivider when control reaches the throw,
            // and the last two views are never searched.
            id = R.id.cancelButton;
            // The generic result is cast to ResourceProviderTextView on assignment, so a view of
            // another class under this id throws ClassCastException here rather than the
            // missing-view error.
            ResourceProviderTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.lineDivider;
            View lineDivider = ViewBindings.findChildViewById(rootView, id);
            if (lineDivider == null) {
                break missingId;
            }

            id = R.id.uploadAccountsRecyclerView;
            RecyclerView uploadAccountsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (uploadAccountsRecyclerView == null) {
                break missingId;
            }

            id = R.id.uploadAccountsTitle;
            ResourceProviderTextView uploadAccountsTitle = ViewBindings.findChildViewById(rootView, id);
            if (uploadAccountsTitle == null) {
                break missingId;
            }

            return new FragmentUploadAccountsBottomSheetBinding((ConstraintLayout) rootView,
                    cancelButton, lineDivider, uploadAccountsRecyclerView, uploadAccountsTitle);
        }
        // Builds the message from the full resource name, for example one ending in
        // :id/uploadAccountsTitle when only the title is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
