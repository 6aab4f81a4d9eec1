/*
 * Shows the final outcome of the recovery flow: a success or error icon, a matching title, and the
 * message carried in PasswordRecoveryResult. The result is copied into the fragment arguments by
 * getInstance and read back in onCreate, so it survives recreation. The back button finishes the
 * hosting activity, which must be a PasswordRecoveryActivity because of the title cast.
 */
package com.selredex.mobile.help.passwordrecovery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selredex.mobile.help.R;
import com.selredex.mobile.help.passwordrecovery.domain.model.PasswordRecoveryResult;

/**
 * A fragment for displaying the password recovery result
 */

public class PasswordRecoveryResultFragment extends Fragment {

    private static final String SUCCESS_KEY = "success";
    private static final String MESSAGE_KEY = "message";
    /**
     * Filled in onCreate from the arguments, or from the fallback when there are none, and read in
     * onCreateView.
     */
    private boolean success;
    private String message;

    /**
     * The result object is split into a boolean and a string because arguments must be
     * bundle-friendly; the object itself is not kept.
     */
    public static PasswordRecoveryResultFragment getInstance(PasswordRecoveryResult result){
        PasswordRecoveryResultFragment passwordRecoveryResultFragment = new PasswordRecoveryResultFragment();
        Bundle args = new Bundle();
        args.putBoolean(SUCCESS_KEY, result.isSuccess());
        args.putString(MESSAGE_KEY, result.getMessage());
        passwordRecoveryResultFragment.setArguments(args);
        return passwordRecoveryResultFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(this.getArguments() != null){
            success = this.getArguments().getBoolean(SUCCESS_KEY);
            message = this.getArguments().getString(MESSAGE_KEY);
        } else {
            // Without arguments the page shows a generic unknown-error failure rather than
            // crashing on missing values.
            success = false;
            message = getString(R.string.error_unknown);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_password_recovery_result, container, false);

        // The same success flag drives the icon, its content description and the page title, so
        // they always agree.
        if (success) {
            ImageView resultImage = rootView.findViewById(R.id.resultImage);
            resultImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.success_icon));
            resultImage.setContentDescription(getString(R.string.success));

            ((PasswordRecoveryActivity) getActivity()).setPageTitle(getString(R.string.success));
        } else {
            ImageView resultImage = rootView.findViewById(R.id.resultImage);
            resultImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.error_icon));
            resultImage.setContentDescription(getString(R.string.error));

            ((PasswordRecoveryActivity) getActivity()).setPageTitle(getString(R.string.error));
        }

        ((TextView) rootView.findViewById(R.id.message)).setText(message);

        // Finishes the whole recovery activity instead of going back to an earlier step.
        rootView.findViewById(R.id.backToLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToLogin();
            }
        });
        return rootView;
    }

    public void returnToLogin(){
        getActivity().finish();
    }

}
