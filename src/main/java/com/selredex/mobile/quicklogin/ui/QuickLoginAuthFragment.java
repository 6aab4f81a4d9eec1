/*
 * Base class for quick login auth screens. It binds the host activity as a ResultHandler in
 * onAttach and reads the account type from the "accountType" argument in onCreate. When the
 * argument is absent or null, the account type falls back to ESS. Subclasses report a successful
 * unlock with its Cipher, or a permanent failure, through resultHandler.
 */
package com.selredex.mobile.quicklogin.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.QuickLoginAuthPurpose;
import com.selredex.mobile.lib.logger.domain.LogEvent;
import com.selredex.mobile.lib.models.AccountType;

import javax.crypto.Cipher;

public abstract class QuickLoginAuthFragment extends Fragment {
    /**
     * Implemented by the host activity. getAuthPurpose lets a fragment ask what the authentication
     * is for.
     */
    public interface ResultHandler {
        void authSuccess(Cipher cipher, LogEvent.LoginMethodParam loginMethod);
        void permanentAuthFailure(String errorMsg);
        QuickLoginAuthPurpose getAuthPurpose();
    }

    protected ResultHandler resultHandler;
    protected AccountType accountType = AccountType.ESS;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement ResultHandler.
        resultHandler = (ResultHandler) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountType = getAccountType();
    }

    private AccountType getAccountType() {
        // The value must be a Serializable AccountType; anything else would fail the cast.
        if(getArguments() != null && getArguments().getSerializable("accountType") != null) {
            return (AccountType) getArguments().getSerializable("accountType");
        }
        return AccountType.ESS;
    }
}
