/*
 * Shows the final outcome of password recovery: a success or error icon, a matching page title,
 * the result message, and a button that closes the hosting activity. The factory method packs a
 * PasswordRecoveryResult into fragment arguments, onCreate copies them into fields, and
 * onCreateView builds the screen from those fields. The fragment must be hosted by
 * PasswordRecoveryActivity, because onCreateView casts the activity to set the title.
 */
package com.selredex.mobile.ess.passwordrecovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selredex.mobile.ess.R;

public class PasswordRecoveryResultFragment extends Fragment {

    private static final String SUCCESS_KEY = "success";
    private static final String MESSAGE_KEY = "message";

    private boolean success;
    private String message;

    /**
     * Only the flag and the message go into the arguments bundle, so the framework can rebuild the
     * fragment from the bundle alone.
     */
    public static PasswordRecoveryResultFragment getInstance(PasswordRecoveryResult result) {
        PasswordRecoveryResultFragment fragment = new PasswordRecoveryResultFragment();
        Bundle args = new Bundle();
        args.putBoolean(SUCCESS_KEY, result.isSuccess());
        args.putString(MESSAGE_KEY, result.getMessage());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.success = getArguments().getBoolean(SUCCESS_KEY);
            this.message = getArguments().getString(MESSAGE_KEY);
        } else {
            this.success = false;
            this.message = getString(R.string.error_unknown);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_password_recovery_result, container, false);

        if (success) {
            ImageView resultImage = v.findViewById(R.id.resultImage);
            resultImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.success_icon));
            resultImage.setContentDescription(getString(R.string.success));
            ((PasswordRecoveryActivity) getActivity()).setPageTitle(getString(R.string.success));
        } else {
            ImageView resultImage = v.findViewById(R.id.resultImage);
            resultImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.error_icon));
            resultImage.setContentDescription(getString(R.string.error));
            ((PasswordRecoveryActivity) getActivity()).setPageTitle(getString(R.string.error));
        }
        TextView messageView = v.findViewById(R.id.message);
        // A null message, stored when the result had none, leaves the text view empty.
        messageView.setText(message);

        v.findViewById(R.id.backToLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToLogin();
            }
        });

        return v;
    }

    public void returnToLogin() {
        // Finishing the hosting activity ends the recovery flow and returns to whatever screen
        // lies beneath it in the back stack.
        getActivity().finish();
    }
}
