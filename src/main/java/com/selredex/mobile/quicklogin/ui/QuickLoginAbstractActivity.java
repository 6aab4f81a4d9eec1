package com.selredex.mobile.quicklogin.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selredex.mobile.core.coroutine.ScopedActivity;
import com.selredex.mobile.ess.tokenlogin.pin.PinAuthFragment;
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCase;
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator;
import com.selredex.mobile.lib.navigation.data.navigator.model.LoginNavigationDetail;
import com.selredex.mobile.quicklogin.R;

/**
 * Base for quick login screens. Subclasses must implement initialize(), and the activity itself
 * serves as the result and error callback for its fragments.
 */
public abstract class QuickLoginAbstractActivity extends ScopedActivity implements QuickLoginAuthFragment.ResultHandler, QuickLoginErrorFragment.QuickLoginErrorCallback {
    protected boolean darkUi = false;

    /**
     * @return The fragment currently displayed in the auth container or null if there isn't one.
     */
    protected Fragment getVisibleAuthFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.quickLoginAuthFragmentContainer);
    }

    /**
     * Adds the activity's darkUi flag to any arguments the fragment already has, so factory
     * arguments such as the message or unlock time are kept.
     */
    public void loadFragment(Fragment fragment) {
        Bundle previousArgs = fragment.getArguments();
        if (previousArgs == null) {
            previousArgs = new Bundle();
        }
        // Fragments read "darkUi" from their arguments to switch to dark text colours.
        previousArgs.putBoolean("darkUi", darkUi);
        fragment.setArguments(previousArgs);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        transaction.replace(R.id.quickLoginAuthFragmentContainer, fragment);
        transaction.commit();
    }

    /**
     * Adds a fragment from the {@link PinAuthFragment} class to {@link R.id#quickLoginAuthFragmentContainer}.
     * This method has no parameters, but may be overloaded if additional configuration is needed.
     */
    protected void loadPinAuth() {
        loadFragment(new PinAuthFragment());
    }

    /**
     * Adds a fragment from the {@link FingerprintAuthFragment} class to {@link R.id#quickLoginAuthFragmentContainer}.
     * This method has no parameters, but may be overloaded if additional configuration is needed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void loadFingerprintAuth() {
        loadFragment(new FingerprintAuthFragment());
    }

    /**
     * Displays an alert dialog with the given message; dismissing it restarts the login process.
     */
    protected void showPermanentError(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.quick_login_permanent_error)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        startActivity(getLoginIntent());
                    }
                })
                .show();
    }

    /**
     * Creates the intent to launch the full login. This intent will be launched when
     * the user requests to reset their quick login. This method has no parameters, but may be
     * overloaded if additional configuration is needed.
     * @return {@link Intent} built from {@link LoginNavigator#getLoginIntent}
     */
    protected Intent getLoginIntent() {
        Intent intent = LoginNavigator.Factory.createInstance(this).getLoginIntent(new LoginNavigationDetail());
        // CLEAR_TASK together with NEW_TASK starts the login in a fresh task and removes this
        // activity and its back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Creates a dialog of {@link androidx.appcompat.app.AlertDialog.Builder} which allows the user
     * to reset their quick login. This method makes no configuration changes, but may be overloaded
     * if additional configuration is needed.
     */
    protected AlertDialog buildResetQuickLoginDialog(final ClearQuickLoginUseCase useCase) {
        return new AlertDialog.Builder(this)
                .setTitle(R.string.confirm)
                .setMessage(R.string.reset_quick_login_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The stored quick login is reset before the full login starts.
                        useCase.clearQuickLogin("QuickLoginAbstractActivity.buildResetQuickLoginDialog");
                        startActivity(getLoginIntent());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
    }

    /**
     * Loads the QuickLoginErrorFragment to display {@code message} as the error.
     * @param message The message to display to the user
     */
    public void showError(String message) {
        loadFragment(QuickLoginErrorFragment.createInstance(message));
    }

    /**
     * Called when the user asks to try again from the error fragment.
     * Try again does the following:
     *  1. If this is a setup or quick login activity, remove the visible auth fragment, and call
     *      initialize();
     *  2. Otherwise, launch the quick login intent from the login router, marking it as coming
     *      from a suspended quick login unless this activity was opened for an auth error.
     *
     * Override this method if different try again functionality is needed.
     */
    @Override
    public void tryAgain() {
        // These activities retry in place. Any other subclass starts the quick login flow
        // again in a new task.
        if(this instanceof QuickLoginSetupActivity ||
            this instanceof QuickLoginActivity) {

            Fragment activeFragment = getVisibleAuthFragment();
            if(activeFragment != null) {
                // The current auth or error fragment is removed first, so initialize() starts from
                // an empty container.
                getSupportFragmentManager().beginTransaction().remove(activeFragment).commit();
            }

            initialize();
        } else {
            Intent intent = getLoginIntent();

            // "FromQuickLoginSuspended" is added only when this screen was not opened with the
            // "authError" extra.
            if(!getIntent().getBooleanExtra("authError", false)) {
                intent.putExtra("FromQuickLoginSuspended", true);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Initialize must be defined by the implementing activity in order
     * to generically call the initialize() method when the {@link QuickLoginAbstractActivity#tryAgain()}
     * callback is received
     *
     * This method is responsible for making any necessary quick login state
     * checks, setting up necessary fragments which adhere to the {@link QuickLoginAuthFragment},
     * and laying out the screen.
     *
     * In order to run through setup and authenticate the user, {@link QuickLoginAbstractActivity#loadPinAuth()}
     * or {@link QuickLoginAbstractActivity#loadFingerprintAuth()} can be called in this method.
     */
    public abstract void initialize();

    protected void showUnknownLoginAlert(int titleResId) {
        showLoginAlert(titleResId, getString(R.string.error_unexpected));
    }

    protected void showLoginAlert(int titleResId, String message) {
        new AlertDialog.Builder(this)
                .setTitle(getString(titleResId))
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
