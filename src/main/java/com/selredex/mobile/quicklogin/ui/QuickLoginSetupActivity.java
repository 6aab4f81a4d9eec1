/*
 * Hosts the fingerprint or PIN auth fragment and turns a successful authentication into a setup
 * request on the view model. The view model reports back through three LiveData streams observed
 * in observe(): saved, an error message, or a login intent to start. Button visibility follows
 * whichever auth fragment is visible. Both the saved path and set-up-later leave through goOn(),
 * which finishes the activity.
 */
package com.selredex.mobile.quicklogin.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.selredex.mobile.ess.tokenlogin.fingerprint.FingerprintHelper;
import com.selredex.mobile.ess.tokenlogin.pin.PinAuthFragment;
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin;
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.QuickLoginAuthPurpose;
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory;
import com.selredex.mobile.lib.logger.data.ErrorLogger;
import com.selredex.mobile.lib.logger.domain.LogEvent;
import com.selredex.mobile.lib.models.AccountType;
import com.selredex.mobile.lib.navigation.data.factory.QuickLoginSetupActivityFactory;
import com.selredex.mobile.lib.view.viewmodel.ViewModelFactory;
import com.selredex.mobile.quicklogin.R;
import com.selredex.mobile.quicklogin.ui.viewmodel.QuickLoginSetupViewModel;
import com.selredex.mobile.quicklogin.ui.viewmodel.QuickLoginSetupViewModelFactory;
import com.selredex.mobile.shared.session.helper.QuickLoginDisplaySettings;
import com.selredex.mobile.shared.session.helper.QuickLoginDisplaySettingsFactory;

import javax.crypto.Cipher;

/**
 * Lets the user pick fingerprint or PIN and save quick login; with an "addAccount" extra it adds
 * an account instead of offering setup later. Opened right after a login ("fromLogin"), it goes
 * on to the screen the login routed to (extra "next") once saved or put off.
 */
public class QuickLoginSetupActivity extends QuickLoginAbstractActivity implements QuickLoginAuthFragment.ResultHandler {

    private ImageView backgroundImageView;
    /**
     * Assigned at the end of onCreate and read by the saved observer.
     */
    private QuickLoginDisplaySettings quickLoginDisplaySettings;
    private AccountType accountType = AccountType.ESS;
    private FingerprintHelper fingerprintHelper;
    /**
     * A non-null value switches the screen to add-account mode. Only null versus non-null is
     * checked.
     */
    private String addAccount;
    private QuickLoginSetupViewModel viewModel;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login_setup);

        fingerprintHelper = new FingerprintHelper(QuickLoginSetupActivity.this);
        backgroundImageView = findViewById(R.id.backgroundImageView);

        // Overwrites the ESS default; a missing extra keeps the ESS default, and the MSS check
        // simply fails.
        AccountType extraAccountType = (AccountType) getIntent().getSerializableExtra("AccountType");
        if (extraAccountType != null) accountType = extraAccountType;
        addAccount = getIntent().getStringExtra("addAccount");
        // ViewModelProvider keeps the view model across configuration changes. The factory lambda
        // runs only when none exists yet for this activity.
        viewModel = new ViewModelProvider(this, new ViewModelFactory<>(() -> QuickLoginSetupViewModelFactory.INSTANCE.createInstance(this)))
                .get(QuickLoginSetupViewModel.class);
        observe();

        attachButtonEvents();
        // When an auth fragment is already visible, such as one restored with the saved state, it
        // is kept and only the buttons are synced. Otherwise initialize() picks a fragment.
        Fragment f = getVisibleAuthFragment();
        if (f == null) {
            initialize();
        } else {
            updateButtonVisibility(f);
        }

        // This is set after observe(). LiveData delivers values only once the activity is started,
        // which is after onCreate returns, so the saved observer finds it set.
        quickLoginDisplaySettings = QuickLoginDisplaySettingsFactory.getInstance();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initialize() {
        // Only MSS gets the blue background and a status bar colour. Other types keep the layout's
        // defaults.
        if (accountType == AccountType.MSS) {
            backgroundImageView.setImageResource(R.drawable.login_screen_blue);

            setupStatusBar(getResources().getColor(R.color.colorCLPrimaryDark));
        }

        // Fingerprint is offered first when the API is available, and PIN otherwise.
        if (fingerprintHelper.isFingerprintApiAvailable()) {
            loadFingerprintAuth();
        } else {
            loadPinAuth();
        }
    }

    private void attachButtonEvents() {
        Button setUpLaterButton = findViewById(R.id.setUpLaterButton);
        // INVISIBLE rather than GONE, so the hidden button still takes up its layout space.
        if(addAccount != null){
            setUpLaterButton.setVisibility(View.INVISIBLE);
        }
        setUpLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpLater();
            }
        });

        Button usePinButton = findViewById(R.id.usePinButton);
        usePinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickLoginSetupActivity.this.loadPinAuth();
            }
        });

        Button useFingerprintButton = findViewById(R.id.useFingerprintButton);
        useFingerprintButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                QuickLoginSetupActivity.this.loadFingerprintAuth();
            }
        });
    }

    @Override
    public void loadFragment(Fragment fragment) {
        super.loadFragment(fragment);
        if (!(fragment instanceof QuickLoginErrorFragment)) {
            updateButtonVisibility(fragment); //error fragment leaves button visibility unchanged
        }
    }

    private void updateButtonVisibility(Fragment fragment) {
        // For example, with fingerprint available and the PIN fragment shown, the PIN button is
        // GONE and the fingerprint button VISIBLE. Without fingerprint support the fingerprint
        // button is always GONE.
        findViewById(R.id.usePinButton).setVisibility(fragment instanceof PinAuthFragment ? View.GONE : View.VISIBLE);
        findViewById(R.id.useFingerprintButton).setVisibility(fingerprintHelper.isFingerprintApiAvailable() && !(fragment instanceof FingerprintAuthFragment) ? View.VISIBLE : View.GONE);
    }

    private void observe() {
        viewModel.getSaved().observe(this, saved -> {
            // Only a true value proceeds; false is ignored.
            if (!saved) return;
            // Clears the quick icon display flag and sets RESULT_OK. In add-account mode it also
            // shows a toast before going on.
            quickLoginDisplaySettings.setDisplayQuickIcon(false);
            setResult(RESULT_OK);
            if(addAccount != null){
                Toast.makeText(getApplicationContext(), R.string.add_account_successful_message, Toast.LENGTH_LONG).show();
            }
            goOn();
        });
        viewModel.getErrorMessage().observe(this, message -> {
            if (message != null) showError(message);
        });
        viewModel.getLoginIntent().observe(this, loginIntent -> {
            // A null intent is ignored. Otherwise the intent is started and this activity is
            // finished.
            if (loginIntent == null) return;
            startActivity(loginIntent);
            finish();
        });
    }

    /** After a login the app goes on to where the login routed to. */
    private void goOn() {
        Intent next = getIntent().getParcelableExtra(QuickLoginSetupActivityFactory.EXTRA_NEXT);
        // Both conditions are needed. A fromLogin launch without a next intent, or any other
        // launch, just finishes back to the caller with the result already set.
        if (getIntent().getBooleanExtra(QuickLoginSetupActivityFactory.EXTRA_FROM_LOGIN, false) && next != null) {
            startActivity(next);
        }
        finish();
    }

    @Override
    public void authSuccess(Cipher cipher, LogEvent.LoginMethodParam loginMethod) {
        // The quick login method is read from the visible fragment, and the account type is the
        // one taken from the intent.
        viewModel.setup(getQuickLoginMethod(), accountType);
    }

    @Override
    public void permanentAuthFailure(String errorMessage) {
        showError(errorMessage);
        ErrorLogger.Log(new Exception(errorMessage), ErrorLogger.ErrorLevel.ERROR);
    }

    @Override
    public QuickLoginAuthPurpose getAuthPurpose() {
        return QuickLoginAuthPurpose.ENCRYPT;
    }

    private void setUpLater() {
        // Putting setup off marks the session incognito and sets RESULT_CANCELED. It then leaves
        // by the same goOn() route as a save.
        SessionStorageFactory.createInstance().setIsIncognito(true);
        setResult(RESULT_CANCELED);
        goOn();
    }

    private QuickLogin.Method getQuickLoginMethod() {
        Fragment f = getVisibleAuthFragment();
        // Anything other than the fingerprint fragment, including no visible fragment at all, maps
        // to PIN.
        return f instanceof FingerprintAuthFragment ? QuickLogin.Method.FINGERPRINT : QuickLogin.Method.PIN;
    }

    private void setupStatusBar(int color) {
        // setStatusBarColor exists only from API 21, hence the check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
