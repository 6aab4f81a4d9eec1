/*
 * Runs the whole password recovery flow in one container by swapping fragments. The datacenter
 * step submits the user's details, DatacenterSubmitTask fetches a security question off the main
 * thread, and the question step submits an answer. RecoverPasswordTask then sends everything and
 * shows PasswordRecoveryResultFragment. The activity keeps a single
 * PasswordRecoveryAuthenticationData that is shared across steps and refilled from saved state
 * after recreation. It also serves as the BaseUrlStorage handed to the service, keeping the base
 * URL across recreation.
 */
package com.selredex.mobile.help.passwordrecovery.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selredex.mobile.help.R;
import com.selredex.mobile.help.passwordrecovery.data.factory.PasswordRecoveryServiceFactory;
import com.selredex.mobile.help.passwordrecovery.domain.PasswordRecoveryApiService;
import com.selredex.mobile.help.passwordrecovery.domain.error.WrongAnswerException;
import com.selredex.mobile.help.passwordrecovery.domain.model.PasswordRecoveryAuthenticationData;
import com.selredex.mobile.help.passwordrecovery.domain.model.PasswordRecoveryResult;
import com.selredex.mobile.help.passwordrecovery.domain.model.Question;
import com.selredex.mobile.lib.network.domain.BaseUrlStorage;

import java.lang.ref.WeakReference;
import java.text.ParseException;

public class PasswordRecoveryActivity extends AppCompatActivity implements
        DetermineDatacenterFragment.DetermineDatacenterParent,
        RecoveryQuestionFragment.RecoveryQuestionsParent,
        BaseUrlStorage {

    /**
     * These keys serve both as intent extra names and as saved-state keys for the same fields.
     */
    public static final String USERNAME_EXTRA = "username";
    public static final String SSN_EXTRA = "ssn";

    public static final String BASE_URL_KEY = "baseUrl";
    private static final String ZIP_KEY = "zip";
    private static final String BIRTH_DATE_KEY = "birthDate";

    /**
     * Built in onCreate with this activity as its BaseUrlStorage, so whatever URL the service
     * stores lives in baseUrl below.
     */
    PasswordRecoveryApiService passwordRecoveryService;
    PasswordRecoveryAuthenticationData authData;
    private String baseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery);

        // The base URL is restored before the service is created, so the service can read it
        // through getBaseUrl from the start.
        if (savedInstanceState != null) {
            baseUrl = savedInstanceState.getString(BASE_URL_KEY);
        }

        passwordRecoveryService = PasswordRecoveryServiceFactory.getInstance(this, this);
        authData = new PasswordRecoveryAuthenticationData();
        Intent intent = getIntent();
        if (intent.hasExtra(USERNAME_EXTRA)) {
            authData.setUsername(intent.getStringExtra(USERNAME_EXTRA));
        }
        if (intent.hasExtra(SSN_EXTRA)) {
            authData.setSsn(intent.getStringExtra(SSN_EXTRA));
        }

        // On recreation the fragment manager restores the visible fragment itself, so a new
        // first-step fragment is loaded only on a fresh start.
        if (savedInstanceState == null) {
            loadFragment(DetermineDatacenterFragment.getInstance(authData.getUsername(), authData.getSsn()));
        } else {
            // The data of the first step is restored too, so the restored question step can still
            // send it.
            authData.setUsername(savedInstanceState.getString(USERNAME_EXTRA));
            authData.setSsn(savedInstanceState.getString(SSN_EXTRA));
            authData.setZip(savedInstanceState.getString(ZIP_KEY));
            String birthDate = savedInstanceState.getString(BIRTH_DATE_KEY);
            try {
                // getBirthDateString gives null when no date was set, and that null value is
                // saved, so the null check avoids calling setBirthDate with null.
                if (birthDate != null) authData.setBirthDate(birthDate);
            } catch (ParseException e) {
                // It was accepted before it was saved.
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The base URL and the first step's data are saved.
        outState.putString(BASE_URL_KEY, baseUrl);
        outState.putString(USERNAME_EXTRA, authData.getUsername());
        outState.putString(SSN_EXTRA, authData.getSsn());
        outState.putString(ZIP_KEY, authData.getZip());
        // Stored as MM/dd/yyyy text because that is the form setBirthDate accepts on restore.
        outState.putString(BIRTH_DATE_KEY, authData.getBirthDateString());
    }

    public void loadFragment(Fragment fragment) {
        // Load the given fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.passwordRecoveryFragmentContainer, fragment);
        // Allows the swap even after state has been saved, for example when a task finishes while
        // the activity is in the background; such a change can be lost if the activity is
        // recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void datacenterSubmit(PasswordRecoveryAuthenticationData authData) {
        // The field now points at the fragment's own object, so answers added in
        // recoveryQuestionSubmit go onto the same data.
        this.authData = authData;
        // The thread pool executor lets this task run in parallel rather than waiting behind other
        // AsyncTasks on the shared serial executor.
        new DatacenterSubmitTask(this, passwordRecoveryService)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.authData);
    }

    @Override
    public void recoveryQuestionSubmit(String inputFourAnswer, String securityQuestionId) {
        // The answer is added to the first-step data kept from datacenterSubmit or from restored
        // state, so a single object carries everything to recoverPassword.
        authData.setSecurityQuestionId(securityQuestionId);
        authData.setInputFourAnswer(inputFourAnswer);

        new RecoverPasswordTask(this, passwordRecoveryService)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authData);
    }

    /**
     * Sends the complete data and always ends by showing a result fragment, whether the answer was
     * accepted or not.
     */
    private static class RecoverPasswordTask extends
            AsyncTask<PasswordRecoveryAuthenticationData, Void, PasswordRecoveryResult> {
        // Use a weak reference for the activity to avoid context leaking
        private WeakReference<PasswordRecoveryActivity> activityReference;
        /**
         * Holds the service strongly; only the activity is held weakly.
         */
        private PasswordRecoveryApiService passwordRecoveryService;

        RecoverPasswordTask(PasswordRecoveryActivity context,
                            PasswordRecoveryApiService passwordRecoveryService) {
            activityReference = new WeakReference<>(context);
            this.passwordRecoveryService = passwordRecoveryService;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Get a reference to the activity if it is still there
            PasswordRecoveryActivity activity = activityReference.get();
            // Skips the UI update if the activity was collected or is closing.
            if (activity == null || activity.isFinishing()) return;

            activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }

        @Override
        protected PasswordRecoveryResult doInBackground(PasswordRecoveryAuthenticationData... params) {
            // Only the first parameter is used; exactly one object is passed by
            // recoveryQuestionSubmit.
            PasswordRecoveryAuthenticationData authData = params[0];

            // A returned string becomes the success message; only WrongAnswerException is turned
            // into a failure result here.
            try {
                // If the authentication is a success, create the PasswordRecoveryResult object,
                // set the success attribute to true and set the message to the success message
                return new PasswordRecoveryResult(true,
                        passwordRecoveryService.recoverPassword(authData));
            } catch (WrongAnswerException ex) {
                // If the authentication fails catch the exception, create the
                // PasswordRecoveryResult object, set the success attribute to false and
                // set the message to the corresponding error message
                return new PasswordRecoveryResult(false, ex.getMessage());
            }
        }

        @Override
        protected void onPostExecute(PasswordRecoveryResult result) {
            super.onPostExecute(result);

            // Get a reference to the activity if it is still there
            PasswordRecoveryActivity activity = activityReference.get();
            // Without a live activity the result is dropped and no fragment is shown.
            if (activity == null || activity.isFinishing()) return;

            activity.findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);

            PasswordRecoveryResultFragment fragment = PasswordRecoveryResultFragment
                    .getInstance(result);

            // Reads the weak reference again; the local activity checked above refers to the same
            // object.
            activityReference.get().loadFragment(fragment);
        }
    }

    /**
     * Fetches the security question; a null Question is treated as failure to determine the
     * datacenter.
     */
    private static class DatacenterSubmitTask extends
            AsyncTask<PasswordRecoveryAuthenticationData, Void, Question> {
        private WeakReference<PasswordRecoveryActivity> activityReference;
        private PasswordRecoveryApiService passwordRecoveryService;

        DatacenterSubmitTask(PasswordRecoveryActivity context,
                               PasswordRecoveryApiService passwordRecoveryService) {
            activityReference = new WeakReference<>(context);
            this.passwordRecoveryService = passwordRecoveryService;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Get a reference to the activity if it is still there
            PasswordRecoveryActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return;

            activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }


        @Override
        protected Question doInBackground(PasswordRecoveryAuthenticationData... params) {
            PasswordRecoveryAuthenticationData authData = params[0];
            // Runs on a background thread, so the service call may block.
            Question response = this.passwordRecoveryService.getRecoveryQuestions(authData);
            return response;
        }

        @Override
        protected void onPostExecute(Question question) {
            super.onPostExecute(question);

            // Get a reference to the activity if it is still there
            PasswordRecoveryActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) return;

            activity.findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);

            // A question moves the flow to the answer step; null ends it on a failure page with a
            // fixed message.
            if(question != null) {
                // A security question was found, so show it to the user
                RecoveryQuestionFragment fragment = RecoveryQuestionFragment
                        .getInstance(question);

                activityReference.get().loadFragment(fragment);
            } else {
                // Determining the datacenter failed, so show the failure result
                PasswordRecoveryResultFragment fragment = PasswordRecoveryResultFragment
                        .getInstance(new PasswordRecoveryResult(false,
                                activityReference.get().getString(R.string.get_datacenter_fail_message)));

                activityReference.get().loadFragment(fragment);
            }
        }
    }

    /**
     * Called by each fragment to set the shared title above the fragment container.
     */
    public void setPageTitle(String title) {
        ((TextView) findViewById(R.id.fragmentTitle)).setText(title);
    }

    @Override
    public void storeBaseUrl(String baseUrl) {
        // Kept only in memory and in onSaveInstanceState.
        this.baseUrl = baseUrl;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }
}
