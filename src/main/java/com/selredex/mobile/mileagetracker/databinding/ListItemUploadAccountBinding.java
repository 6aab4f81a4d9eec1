/*
 * Binds one upload-account list row: a ConstraintLayout root with two TextViews, uploadAccountId
 * and uploadAccountName. The root is exposed twice, through getRoot() and as
 * uploadAccountItemLayout, so both refer to the same view object. inflate creates the row and
 * calls bind, which throws if either TextView is absent.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.mileagetracker.R;

public final class ListItemUploadAccountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView uploadAccountId;

    /**
     * Same object as rootView, not a separate child; changes made through either reference affect
     * the one view.
     */
    @NonNull
    public final ConstraintLayout uploadAccountItemLayout;

    @NonNull
    public final TextView uploadAccountName;

    private ListItemUploadAccountBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull TextView uploadAccountId,
                                         @NonNull ConstraintLayout uploadAccountItemLayout,
                                         @NonNull TextView uploadAccountName) {
        this.rootView = rootView;
        this.uploadAccountId = uploadAccountId;
        this.uploadAccountItemLayout = uploadAccountItemLayout;
        this.uploadAccountName = uploadAccountName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemUploadAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemUploadAccountBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the row comes back unattached but with layout params from the
        // parent, leaving placement to the caller.
        View root = inflater.inflate(R.layout.list_item_upload_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemUploadAccountBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.uploadAccountId;
            TextView uploadAccountId = ViewBindings.findChildViewById(rootView, id);
            if (uploadAccountId == null) {
                break missingId;
            }

            // Taken from the root rather than searched for, because findChildViewById only looks
            // at views inside rootView; a ClassCastException here means the root is not a
            // ConstraintLayout, and it fires after uploadAccountId was already found.
            ConstraintLayout uploadAccountItemLayout = (ConstraintLayout) rootView;

            // If uploadAccountId was present but this lookup misses, id now holds
            // R.id.uploadAccountName and the error names that view.
            id = R.id.uploadAccountName;
            TextView uploadAccountName = ViewBindings.findChildViewById(rootView, id);
            if (uploadAccountName == null) {
                break missingId;
            }

            return new ListItemUploadAccountBinding((ConstraintLayout) rootView, uploadAccountId,
                    uploadAccountItemLayout, uploadAccountName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
