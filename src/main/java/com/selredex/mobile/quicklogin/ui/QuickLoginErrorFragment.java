/*
 * Shows an error message with an optional "try again" button, and passes the button tap to the
 * host activity through QuickLoginErrorCallback. createInstance puts the message into the
 * arguments. The host's loadFragment may add a "darkUi" flag that recolours the icon, message and
 * button. onCreateView reads both values from the arguments, so the fragment must be built through
 * createInstance or given equivalent arguments.
 */
package com.selredex.mobile.quicklogin.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selredex.mobile.quicklogin.R;

public class QuickLoginErrorFragment extends Fragment {
    /**
     * The attached activity, cast in onAttach. tryAgain is called on it when the button is
     * clicked.
     */
    QuickLoginErrorCallback callback;

    public interface QuickLoginErrorCallback {
        void tryAgain();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // QuickLoginErrorCallback.
        callback = (QuickLoginErrorCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_login_error, container, false);

        TextView messageView = view.findViewById(R.id.error_message);
        messageView.setText(getArguments().getString("message"));
        ImageView backgroundImageView = view.findViewById(R.id.backgroundImageView);
        Button button = view.findViewById(R.id.tryAgainButton);
        // The layout may leave out the button, in which case the screen offers no retry.
        if(button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.tryAgain();
                }
            });
        }

        // A missing "darkUi" key reads as false, so the default colours stay.
        if (getArguments().getBoolean("darkUi")) {
            formatIconQuickLoginDarkUi(backgroundImageView, view);
        }

        return view;
    }

    /**
     * Only "message" is set here. QuickLoginAbstractActivity.loadFragment later adds "darkUi" to
     * the same bundle.
     */
    public static QuickLoginErrorFragment createInstance(String message) {
        Bundle arguments = new Bundle();
        arguments.putString("message", message);

        QuickLoginErrorFragment fragment = new QuickLoginErrorFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    private void formatIconQuickLoginDarkUi(ImageView backgroundImageView, View view) {
        backgroundImageView.setColorFilter(getResources().getColor(R.color.color_dark_grey));
        TextView errorMessage = view.findViewById(R.id.error_message);
        errorMessage.setTextColor(getResources().getColor(R.color.color_dark_grey));
        Button errorTryAgain = view.findViewById(R.id.tryAgainButton);
        // The button gets the primary colour, not dark grey, so it still stands out. This method
        // assumes the layout contains the button.
        errorTryAgain.setTextColor(getResources().getColor(R.color.colorPrimary));
    }
}
