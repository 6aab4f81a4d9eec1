/*
 * Runs the PIN quick-login screen. onCreate reads the account type from the intent, wires the
 * cancel and change-user buttons and restores the welcome text. Unless an auth fragment is already
 * showing, it calls initialize to load the stored quick login and the PIN auth. The auth fragment
 * reports back through authSuccess, permanentAuthFailure and lockoutEnded, and authSuccess hands
 * the cipher to login. The result hooks finish the activity with a result for the caller:
 * RESULT_OK with the login method, RESULT_CANCELED when no quick login is stored, or code 1003
 * with account and token. Cancel and back instead restart the quick-login route in a fresh task.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.ess.tokenlogin.pin.PinLockoutErrorFragment;
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin;
import com.selredex.mobile.ess.tokenlogin.quicklogin.QuickLoginAuthFragment;
import com.selredex.mobile.ess.tokenlogin.quicklogin.QuickLoginErrorFragment;
import com.selredex.mobile.ess.tokenlogin.token.LoginToken;
import com.selredex.mobile.lib.account.domain.model.Account;
import com.selredex.mobile.lib.models.AccountType;
import com.selredex.mobile.shared.account.LoginActionRouterFactory;
import com.selredex.mobile.shared.logging.ErrorLogger;
import com.selredex.mobile.shared.session.helper.QuickLoginDisplaySettings;
import com.selredex.mobile.shared.session.helper.QuickLoginDisplaySettingsFactory;

import javax.crypto.Cipher;

public class QuickLoginPinActivity extends BaseQuickLoginActivity
        implements QuickLoginAuthFragment.ResultHandler, PinLockoutErrorFragment.PinLockoutErrorHandler, QuickLoginErrorFragment.QuickLoginErrorCallback {

    /**
     * Extra key under which the stored quick-login method's enum name goes back to the caller, for
     * both RESULT_OK and the 1003 offline result.
     */
    public static final String LOGIN_METHOD = "quick_login_method";
    private QuickLoginUseCase quickLoginUseCase;
    private QuickLoginDisplaySettings quickLoginDisplaySettings;
    private AlertDialog resetQuickLoginDialog;
    private TextView welcomeTextView;
    private ImageView backgroundImageView;
    /**
     * Stays ESS unless the launching intent carries an "accountType" extra; onResumeFragments and
     * cancel both read it.
     */
    private AccountType accountType = AccountType.ESS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login_pin);

        quickLoginUseCase = QuickLoginUseCaseFactory.getInstance(this);

        // The null check keeps the ESS default when the caller sends no account type.
        if (getIntent().getSerializableExtra("accountType") != null) {
            accountType = (AccountType) getIntent().getSerializableExtra("accountType");
        }
        setAccountType(accountType);

        this.backgroundImageView = (ImageView) findViewById(R.id.loginBackgroundImage);

        this.quickLoginDisplaySettings = QuickLoginDisplaySettingsFactory.getInstance();

        findViewById(R.id.cancelQuickLoginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // Built once here, with the same use case, so the change-user button only has to show it.
        this.resetQuickLoginDialog = buildResetQuickLoginDialog(quickLoginUseCase);
        findViewById(R.id.quickLoginChangeUserButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetQuickLoginDialog.show();
            }
        });

        welcomeTextView = (TextView) findViewById(R.id.quickLoginWelcomeText);
        // Hidden until initialize finds a username, or until saved state below restores it.
        welcomeTextView.setVisibility(View.INVISIBLE);

        // After recreation initialize may be skipped, so the text and visibility saved in
        // onSaveInstanceState are put back here.
        if (savedInstanceState != null) {
            welcomeTextView.setText(savedInstanceState.getString("welcomeText"));
            welcomeTextView.setVisibility(savedInstanceState.getInt("welcomeVisibility"));
        }

        // An auth fragment that is still attached after recreation means setup already ran, so
        // initialize is skipped to keep that fragment.
        if (getVisibleAuthFragment() == null) {
            initialize();
        }
    }

    @Override
    protected void initialize() {
        try {
            // Nothing is loaded once the activity is finishing, for example when lockoutEnded
            // calls back late.
            if (isFinishing()) {
                return;
            }
            QuickLogin quickLogin = quickLoginUseCase.getQuickLogin();
            // With no stored quick login the caller gets RESULT_CANCELED and can fall back to full
            // login.
            if (quickLogin == null) {
                openFullLoginScreen();
                return;
            }
            // The welcome message is formatted with the stored username and shown only when one
            // exists.
            if (quickLogin.username != null) {
                welcomeTextView.setText(String.format(getString(R.string.welcomeBackMessage), quickLogin.username));
                welcomeTextView.setVisibility(View.VISIBLE);
            }

            loadPinAuth();
        } catch (QuickLoginMethodNotAvailableException e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
            showPermanentError(getString(R.string.cipher_key_invalidated));
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // MSS accounts get the blue background and a darker status bar. This runs on every resume.
        if(accountType == AccountType.MSS){
            this.backgroundImageView.setImageResource(R.drawable.login_screen_blue);
            setupStatusBar(getResources().getColor(R.color.colorCLPrimaryDark));
        }
        try {
            // Checked again on each resume because the stored quick login may have been cleared
            // while the screen was hidden, for instance by a reset.
            if (quickLoginUseCase.getQuickLogin() == null) {
                openFullLoginScreen();
            }
        } catch (QuickLoginMethodNotAvailableException e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
            showPermanentError(getString(R.string.cipher_key_invalidated));
        }
    }

    @Override
    public void loadFragment(Fragment fragment) {
        super.loadFragment(fragment);
        // Once the lockout fragment shows, the cancel button is swapped for change user, which
        // opens the reset dialog.
        if (fragment instanceof PinLockoutErrorFragment) {
            findViewById(R.id.cancelQuickLoginButton).setVisibility(View.GONE);
            findViewById(R.id.quickLoginChangeUserButton).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the activity is recreated.
        outState.putString("welcomeText", welcomeTextView.getText().toString());
        outState.putInt("welcomeVisibility", welcomeTextView.getVisibility());
    }

    private void openFullLoginScreen() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void cancel() {
        // The quick-login icon is turned off before the quick-login route restarts.
        this.quickLoginDisplaySettings.setDisplayQuickIcon(false);
        String intentForQuickLogin = LoginActionRouterFactory.createInstance(this).getIntentForQuickLogin();
        Intent restartQuickLoginIntent = new Intent(intentForQuickLogin);
        restartQuickLoginIntent.putExtra("FromQuickLoginSuspended", true);
        restartQuickLoginIntent.putExtra("accountType", accountType);
        // CLEAR_TASK together with NEW_TASK drops the current task's activities, so the route
        // starts alone and carries the suspended flag and the account type.
        restartQuickLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        restartQuickLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(restartQuickLoginIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back acts as cancel instead of just finishing the activity.
        cancel();
    }

    @Override
    protected void completeSuccessfulLogin() {
        // The icon is switched off here too, as in cancel, before the result is returned.
        this.quickLoginDisplaySettings.setDisplayQuickIcon(false);
        Intent response = new Intent();
        // getLoginMethod reads the stored quick login directly, so one must still be stored at
        // this point.
        response.putExtra(QuickLoginPinActivity.LOGIN_METHOD, quickLoginUseCase.getLoginMethod());
        setResult(RESULT_OK, response);
        finish();
    }

    @Override
    public void authSuccess(Cipher cipher) {
        login(cipher, false);
    }

    @Override
    protected void handleNoConnectionException(Account account, LoginToken loginToken) {
        Intent response = new Intent();
        response.putExtra(QuickLoginPinActivity.LOGIN_METHOD, quickLoginUseCase.getLoginMethod());
        response.putExtra("account", account);
        response.putExtra("loginToken", loginToken);
        // Custom result code 1003 returns the account and the decrypted token, so the caller can
        // finish the login offline.
        setResult(1003, response);
        finish();
    }

    @Override
    public void permanentAuthFailure(String error) {
        // The stored quick login is wiped before the error shows, so later resumes send the user
        // to full login.
        quickLoginUseCase.resetQuickLogin();
        showPermanentError(error);
    }

    @Override
    public QuickLoginAuthFragment.AuthPurpose getAuthPurpose() {
        // Asks the auth fragment to decrypt; the cipher it produces reaches authSuccess and then
        // login.
        return QuickLoginAuthFragment.AuthPurpose.DECRYPT;
    }

    @Override
    public void lockoutEnded() {
        // When the lockout expires, initialize reloads the quick login and the PIN auth.
        initialize();
    }

    private void setupStatusBar(int resourceColor) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and setStatusBarColor need API 21, so older devices
        // keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(resourceColor);
        }
    }
}
