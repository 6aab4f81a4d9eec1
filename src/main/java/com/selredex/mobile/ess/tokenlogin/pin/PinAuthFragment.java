/*
 * Shows a hidden EditText whose typed digits fill a row of circles, and submits the PIN once as
 * many characters as circles have been entered. The result handler's purpose picks the flow:
 * ENCRYPT runs a two-step choose-and-confirm that creates a new PIN cipher, and DECRYPT checks the
 * PIN against the stored one. Wrong-PIN outcomes from PinAuthUseCase become a shake, a timed
 * lockout, a final-warning dialog or a permanent failure. Lockouts are saved through
 * LockTimeStorage as an unlock time, checked when the view is built, and shown by loading
 * PinLockoutErrorFragment into the host activity.
 */
package com.selredex.mobile.ess.tokenlogin.pin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.quicklogin.ui.QuickLoginAbstractActivity;
import com.selredex.mobile.quicklogin.ui.QuickLoginAuthFragment;
import com.selredex.mobile.lib.auth.cipher.domain.errors.BadKeyConfigurationException;
import com.selredex.mobile.lib.auth.cipher.domain.errors.UnknownEncryptionException;
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinSessionCipherInitializer;
import com.selredex.mobile.lib.logger.domain.LogEvent;
import com.selredex.mobile.lib.models.AccountType;
import com.selredex.mobile.lib.navigation.domain.Actions;
import com.selredex.mobile.shared.logging.ErrorLogger;

import java.security.InvalidKeyException;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

/**
 * Fragment to present a keypad for PIN entry
 */
public class PinAuthFragment extends QuickLoginAuthFragment {

    /**
     * Created by initUseCase once a Context exists; tryAuth dereferences it without a check.
     */
    private PinAuthUseCase pinAuthUseCase;

    /**
     * Assigned in onAttach; onCreateView needs it for isLockedOut, and tryAuth needs it after a
     * new PIN is created.
     */
    private LockTimeStorage lockTimeStorage;

    private EditText pin;
    private LinearLayout pinContainer;
    /**
     * Number of circle views in the layout; text reaching exactly this length triggers tryAuth.
     */
    private int pinLength;
    private TextView message;
    /**
     * First PIN entered while choosing a PIN, or null when no entry awaits confirmation. It is
     * cleared in onResume and after a mismatch.
     */
    private String initialPin = null;
    /**
     * Set from the "darkUi" argument. It switches drawables and text colour, and in isLockedOut it
     * stops the login restart.
     */
    private boolean darkUi = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps initialPin and the use case across configuration changes.
        setRetainInstance(true);

        // onAttach already runs initUseCase, and the null check inside makes this second call do
        // nothing once the use case exists.
        initUseCase();

        if(getArguments() != null && getArguments().getBoolean("darkUi")){
            darkUi = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initUseCase();
        lockTimeStorage = LockTimeStorageFactory.getInstance(context);
    }

    private void initUseCase() {
        if(getContext() != null && pinAuthUseCase == null) {
            pinAuthUseCase = PinAuthUseCaseFactory.getInstance(getContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin, container, false);

        pinContainer = view.findViewById(R.id.pin_container);
        pinLength = pinContainer.getChildCount();
        pin = view.findViewById(R.id.user_pin);
        message = view.findViewById(R.id.pin_message);

        if(darkUi){
            message.setTextColor(getResources().getColor(R.color.color_dark_grey));
        }

        InputFilter[] filterArray = new InputFilter[1];
        // Caps input at 4 characters, whatever the circle count is.
        filterArray[0] = new InputFilter.LengthFilter(4);
        pin.setFilters(filterArray);

        // Tapping anywhere in the fragment brings the soft keyboard back.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeypad();
            }
        });

        pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the delayed clears after errors, so the circles
                // empty again when the text is reset.
                updateCircles(s.length(), darkUi);
                // Only the exact length submits, and the later clear to "" cannot resubmit.
                // Example: with four circles, typing the fourth digit calls tryAuth once.
                if(s.length() == pinLength) {
                    tryAuth();
                }
            }
        });

        // When the lock is still active, the lockout screen replaces this one. An expired lock is
        // cleared inside isLockedOut, which may also restart login.
        if(isLockedOut()) {
            showLockoutMessage(lockTimeStorage.getTimeToUnlock());
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // ENCRYPT prompts for a new PIN and DECRYPT for the existing one; any other purpose leaves
        // the message unchanged.
        switch (resultHandler.getAuthPurpose()) {
            case ENCRYPT:
                message.setText(R.string.pin_choose);
                break;
            case DECRYPT:
                message.setText(R.string.pin_enter);
                break;
        }

        // Returning to the fragment restarts the choose flow from the first entry.
        initialPin = null;

        // Clearing the text also empties the circles, through the watcher.
        pin.setText("");
        showKeypad();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeypad();
    }

    /**
     * Sets each circle in the pin input container to be either "filled" or not filled.
     */
    private void updateCircles(int visible, boolean darkUi) {
        // Example: visible = 2 with four circles fills circles 1 and 2 and leaves circles 3 and 4
        // empty.
        for(int j = 0; j < pinLength; j++) {
            View circle = pinContainer.getChildAt(j);
            int visibleCircle = R.drawable.filled_circle;
            if(darkUi) {
                visibleCircle = R.drawable.filled_circle_dark;
            }

            int invisibleCircle = R.drawable.circle;

            if(darkUi) {
                invisibleCircle = R.drawable.circle_dark;
            }

            circle.setBackgroundResource((j+1) <= visible ? visibleCircle : invisibleCircle);
        }
    }

    private void pinError() {
        pinContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        // The text is cleared 100 ms after the shake starts, and the watcher then empties the
        // circles.
        pin.postDelayed(new Runnable() {
            @Override
            public void run() {
                pin.setText("");
            }
        }, 100);
    }

    private void showKeypad() {
        // Posted to the EditText's queue, so focus and the keyboard request run after the current
        // UI work. getActivity must still return an activity when the posted code runs.
        pin.post(new Runnable() {
            @Override
            public void run() {
                pin.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputMethodManager != null) {
                    inputMethodManager.showSoftInput(pin, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    ErrorLogger.Log(new NullPointerException(), ErrorLogger.ErrorLevel.ERROR);
                }
            }
        });
    }

    private void hideKeypad() {
        // Called from onPause, while the fragment is still attached to its activity.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentView = getView();
        if(inputMethodManager != null && currentView != null) {
            inputMethodManager.showSoftInput(pin, InputMethodManager.SHOW_IMPLICIT);
            // Hides the keyboard using the window token of the fragment's root view.
            inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
        else {
            // A missing input service or view is only logged; no exception reaches the caller.
            ErrorLogger.Log(new NullPointerException(), ErrorLogger.ErrorLevel.ERROR);
        }
    }

    /**
     * Attempts to authenticate the entered PIN.
     */
    private void tryAuth() {
        try {
            // The whole text is the PIN, and it has pinLength characters when this runs.
            final String thisPin = pin.getText().toString();

            switch (resultHandler.getAuthPurpose()) {
                case ENCRYPT:
                    try {
                        // On the first pass initialPin is null, so PinNotConfirmedException is
                        // thrown; the second pass compares both entries. Example: entering 1234
                        // saves it and asks for confirmation, and entering 1234 again creates the
                        // cipher and reports success.
                        Cipher cipher = pinAuthUseCase.createPin(initialPin, thisPin);
                        PinSessionCipherInitializer.storePin(requireContext(), thisPin);
                        resultHandler.authSuccess(cipher, LogEvent.LoginMethodParam.PIN);
                        // A newly created PIN clears any leftover lock flag.
                        lockTimeStorage.unlock();
                    } catch (PinAuthUseCase.PinNotConfirmedException e) {
                        // Keeps the first entry and clears the input after 100 ms so the
                        // confirmation can be typed.
                        initialPin = thisPin;
                        message.setText(R.string.pin_confirm);
                        pin.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pin.setText("");
                            }
                        }, 100);
                    } catch (PinAuthUseCase.PinDoesNotMatchException e) {
                        pinError();
                        message.setText(R.string.pin_failed_match);
                        message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                message.setText(R.string.pin_choose);
                            }
                        }, 3000);

                        // A mismatch restarts from the first entry; the prompt text reverts after
                        // 3 s.
                        initialPin = null;
                    }
                    break;
                case DECRYPT:
                    try {
                        // Based on the stored failure count, authenticate either returns a cipher
                        // or throws one of the exceptions caught below.
                        Cipher cipher = pinAuthUseCase.authenticate(thisPin);
                        PinSessionCipherInitializer.storePin(requireContext(), thisPin);
                        resultHandler.authSuccess(cipher, LogEvent.LoginMethodParam.PIN);
                    } catch (WrongPinException e) {
                        pinError();
                    } catch (PinAuthUseCase.BruteForceLimitExceededException e) {
                        // The use case has already reset its counter before throwing this.
                        resultHandler.permanentAuthFailure(getString(R.string.brute_force_limit_exceeded));
                    } catch (PinAuthUseCase.BruteForceWarningException e) {
                        pinError();
                        // lockOut saves the unlock time and swaps in the lockout screen.
                        lockOut(e.getLockoutTime());
                    } catch (PinAuthUseCase.BruteForceFinalWarningException e) {
                        pinError();
                        // The final warning does not lock at once; the lockout starts only when
                        // the dialog's OK is pressed.
                        showErrorDialog(getString(R.string.brute_force_final_warning, String.valueOf(e.getLockoutTime())), e.getLockoutTime());
                    }
                    break;
                default:
                    // Not caught by the handlers below, so it propagates out of tryAuth.
                    throw new RuntimeException("Cipher type must be specified in getAuthPurpose()");
            }
        } catch (BadKeyConfigurationException e) {
            // On key or cipher errors the message is shown and logged, and the entered text is
            // left in place.
            showErrorText(getString(R.string.cipher_config_error));
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        } catch (java.security.InvalidKeyException e) {
            showErrorText(getString(R.string.token_error_unknown));
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        } catch (UnknownEncryptionException e) {
            showErrorText(getString(R.string.token_error_unknown));
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        }
    }

    /**
     * Locks out PIN authentication for a specified number of minutes.
     */
    private void lockOut(int lockoutTimerInMinutes) {
        // Example: 5 minutes gives the current time plus 300000 ms.
        long timeToUnlock = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(lockoutTimerInMinutes);
        lockTimeStorage.saveTimeToUnlock(timeToUnlock);
        showLockoutMessage(timeToUnlock);
    }

    private void showLockoutMessage(long timeToUnlock) {
        FragmentActivity activity = getActivity();
        // Only hosts that are a QuickLoginAbstractActivity get the lockout screen; with any other
        // host nothing is shown, although lockOut has still saved the lock.
        if (activity instanceof QuickLoginAbstractActivity) {
            ((QuickLoginAbstractActivity) activity).loadFragment(PinLockoutErrorFragment.newInstance(timeToUnlock));
        }
    }

    /**
     * Determines if quick login via PIN has been locked out.
     */
    private boolean isLockedOut() {
        // Locked only while the current time is before the saved unlock time. Once that time
        // passes, the flag is cleared and, unless the dark UI is in use, the login screen is
        // started as a fresh task.
        if(lockTimeStorage.isLocked()) {
            if (System.currentTimeMillis() < lockTimeStorage.getTimeToUnlock()) {
                return true;
            } else {
                lockTimeStorage.unlock();
                if(!darkUi) {
                    Intent intent = Actions.getLoginIntent();
                    // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                    // FLAG_ACTIVITY_NEW_TASK, so the existing back stack is dropped.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Show error text, commonly because of a key configuration error.
     */
    private void showErrorText(String errorText) {
        message.setText(errorText);
    }

    /**
     * Presents a dialog with the final brute force warning and locks out once it is confirmed.
     */
    private void showErrorDialog(String errorText, final int lockoutTimerInMinutes) {
        final AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(getActivity());
        // The dialog cannot be cancelled, so OK is the only way out, and OK always starts the
        // lockout.
        errorDialogBuilder.setTitle(R.string.quick_login_permanent_error)
                .setMessage(errorText)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lockOut(lockoutTimerInMinutes);
                    }
                }).show();
    }

    /**
     * Stores the account type under "accountType"; "darkUi" is not set here, so the light UI is
     * used.
     */
    public static PinAuthFragment createInstance(AccountType accountType) {
        PinAuthFragment fragment = new PinAuthFragment();
        Bundle extras = new Bundle();
        extras.putSerializable("accountType", accountType);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Persistence contract for the lockout; the unlock time is in epoch milliseconds.
     */
    public interface LockTimeStorage {
        void saveTimeToUnlock(long time);
        long getTimeToUnlock();
        boolean isLocked();
        void unlock();
    }
}
