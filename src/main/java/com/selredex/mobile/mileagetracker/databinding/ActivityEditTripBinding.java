/*
 * Gives the edit-trip screen typed access to its layout: the LinearLayout root and the
 * RecyclerView under id editTripRecyclerView. Both inflate overloads build the view tree and hand
 * it to bind, which can also be called on a tree inflated elsewhere. bind either returns a binding
 * whose fields are all non-null or throws.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.mileagetracker.R;

public final class ActivityEditTripBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView editTripRecyclerView;

    private ActivityEditTripBinding(@NonNull LinearLayout rootView,
                                    @NonNull RecyclerView editTripRecyclerView) {
        this.rootView = rootView;
        this.editTripRecyclerView = editTripRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEditTripBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditTripBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is held back from the inflater so the parent only supplies layout params;
        // the root is attached below instead, so attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_edit_trip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditTripBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // id is assigned before the search so that, after a break, the message below names the
            // view that was not found.
            id = R.id.editTripRecyclerView;
            RecyclerView editTripRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (editTripRecyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a LinearLayout.
            return new ActivityEditTripBinding((LinearLayout) rootView, editTripRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
