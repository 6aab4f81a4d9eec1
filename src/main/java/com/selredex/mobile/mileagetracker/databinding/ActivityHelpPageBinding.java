/*
 * Binds the help page layout: a ConstraintLayout root plus a second ConstraintLayout with id
 * container found inside it. inflate creates the tree and calls bind, and bind either returns a
 * binding with both fields set or throws.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.mileagetracker.R;

public final class ActivityHelpPageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    private ActivityHelpPageBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHelpPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHelpPageBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that attachToParent true can add the root itself; a null
        // parent in that case fails at addView.
        View root = inflater.inflate(R.layout.activity_help_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHelpPageBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.container;
            // findChildViewById searches the views inside rootView, not rootView itself, so a root
            // that carries the container id does not satisfy this lookup.
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            return new ActivityHelpPageBinding((ConstraintLayout) rootView, container);
        }
        // getResourceName turns the numeric id into its package:id/container form for the message;
        // NullPointerException is what callers see for a missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
