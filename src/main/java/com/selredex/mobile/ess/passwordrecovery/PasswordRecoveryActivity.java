/*
 * Hosts the password recovery flow and keeps its state across the steps. The first screen's data
 * arrives through datacenterSubmit, which runs DatacenterSubmitTask. A returned Question loads
 * RecoveryQuestionFragment, whose answer comes back through recoveryQuestionSubmit and runs
 * RecoverPasswordTask. Both tasks can end by loading PasswordRecoveryResultFragment. The activity
 * also implements BaseUrlStorage and passes itself to the service factory; the base url lives in
 * the baseUrl field and is saved and restored with the instance state. Both steps share one
 * PasswordRecoveryAuthenticationData, which the question step extends with the question id and
 * answer.
 */
package com.selredex.mobile.ess.passwordrecovery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.lib.network.domain.BaseUrlStorage;

import java.lang.ref.WeakReference;
import java.text.ParseException;

public class PasswordRecoveryActivity extends AppCompatActivity implements DetermineDatacenterFragment.DetermineDatacenterParent, RecoveryQuestionFragment.RecoveryQuestionsParent, BaseUrlStorage {

    /**
     * Intent extra names for prefilled values; the same keys also hold the saved username and ssn
     * in the instance state.
     */
    public static final String USERNAME_EXTRA = "username";
    public static final String SSN_EXTRA = "ssn";
    public static final String BASE_URL_KEY = "baseUrl";
    private static final String ZIP_KEY = "zip";
    private static final String BIRTH_DATE_KEY = "birthDate";

    PasswordRecoveryService passwordRecoveryService;
    PasswordRecoveryAuthenticationData authData;

    /**
     * Datacenter base url set through storeBaseUrl; null until it has been stored.
     */
    private String baseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery);

        if (savedInstanceState != null) {
            // Restored first so that, after recreation, recoverPassword can still build its url
            // from getBaseUrl.
            baseUrl = savedInstanceState.getString(BASE_URL_KEY);
        }

        // The activity passes itself for both parameters; it is also the BaseUrlStorage.
        passwordRecoveryService = PasswordRecoveryServiceFactory.getInstance(this, this);
        this.authData = new PasswordRecoveryAuthenticationData();

        Intent activityArgs = getIntent();

        // Intent values are read first; on recreation the saved values below overwrite them, and
        // those may hold what the user typed.
        if (activityArgs.hasExtra(USERNAME_EXTRA)) {
            this.authData.setUsername(activityArgs.getStringExtra(USERNAME_EXTRA));
        }
        if (activityArgs.hasExtra(SSN_EXTRA)) {
            this.authData.setSsn(activityArgs.getStringExtra(SSN_EXTRA));
        }

        // Only a fresh start loads the first screen. After recreation the fragment manager
        // restores the fragment that was showing, and loading one here would replace it.
        if (savedInstanceState == null) {
            DetermineDatacenterFragment determinDatacenterFragment = DetermineDatacenterFragment.getInstance(this.authData.getUsername(), this.authData.getSsn());
            loadFragment(determinDatacenterFragment);
        } else {
            // The data of the first step is restored too, so the restored question step can still
            // send it.
            this.authData.setUsername(savedInstanceState.getString(USERNAME_EXTRA));
            this.authData.setSsn(savedInstanceState.getString(SSN_EXTRA));
            this.authData.setZip(savedInstanceState.getString(ZIP_KEY));
            String birthDate = savedInstanceState.getString(BIRTH_DATE_KEY);
            try {
                // getBirthDateString returns null when no date was set, so the null check skips
                // parsing in that case.
                if (birthDate != null) this.authData.setBirthDate(birthDate);
            } catch (ParseException e) {
                // It was accepted before it was saved.
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are read back in onCreate; baseUrl must be saved so recoverPassword can still
        // build its url after recreation.
        outState.putString(BASE_URL_KEY, baseUrl);
        outState.putString(USERNAME_EXTRA, authData.getUsername());
        outState.putString(SSN_EXTRA, authData.getSsn());
        outState.putString(ZIP_KEY, authData.getZip());
        outState.putString(BIRTH_DATE_KEY, authData.getBirthDateString());
    }

    /**
     * Replaces whatever is in the container. commitAllowingStateLoss lets the tasks switch screens
     * even after onSaveInstanceState, but such a change can be lost if the activity is then
     * recreated.
     */
    public void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.passwordRecoveryFragmentContainer, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void datacenterSubmit(PasswordRecoveryAuthenticationData authData) {
        // Adopts the fragment's object, so the question step adds its id and answer to the same
        // data that holds username, ssn, zip and birth date.
        this.authData = authData;
        DatacenterSubmitTask task = new DatacenterSubmitTask(this, passwordRecoveryService);
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.authData);
    }

    @Override
    public void recoveryQuestionSubmit(String answer, String questionId) {
        // questionId may be null, in which case recoverPassword leaves out the securityQuestionId
        // parameter.
        this.authData.setSecurityQuestionId(questionId);
        this.authData.setInputFourAnswer(answer);
        RecoverPasswordTask recoverTask = new RecoverPasswordTask(this, passwordRecoveryService);
        recoverTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.authData);
    }

    public void setPageTitle(String title){
        // Called by the step fragments; DetermineDatacenterFragment calls it from onCreateView.
        TextView titleTextView = findViewById(R.id.fragmentTitle);
        titleTextView.setText(title);
    }

    /**
     * Looks up the user's datacenter and fetches the recovery question
     */
    private static class DatacenterSubmitTask extends AsyncTask<PasswordRecoveryAuthenticationData, Void, Question> {

        /**
         * Weak so that a running task does not keep a destroyed activity alive; each callback
         * checks for null or finishing before touching views.
         */
        private WeakReference<PasswordRecoveryActivity> activityReference;
        private PasswordRecoveryService passwordRecoveryService;

        DatacenterSubmitTask(PasswordRecoveryActivity context, PasswordRecoveryService passwordRecoveryService) {
            activityReference = new WeakReference<>(context);
            this.passwordRecoveryService = passwordRecoveryService;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PasswordRecoveryActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }

        @Override
        protected Question doInBackground(PasswordRecoveryAuthenticationData... authData) {
            // Runs off the main thread. A null result covers both a failed lookup and a form
            // without an input_four element.
            return passwordRecoveryService.getRecoveryQuestions(authData[0]);
        }

        @Override
        protected void onPostExecute(Question q) {
            super.onPostExecute(q);

            PasswordRecoveryActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
            // A question leads to the answer screen; null instead shows a failed result with the
            // datacenter lookup message.
            if (q != null) {
                RecoveryQuestionFragment recoveryQuestionFragment = RecoveryQuestionFragment.getInstance(q);
                activityReference.get().loadFragment(recoveryQuestionFragment);
            } else {
                PasswordRecoveryResultFragment resultFragment = PasswordRecoveryResultFragment.getInstance(
                        new PasswordRecoveryResult(false, activityReference.get().getString(R.string.get_datacenter_fail_message)));
                activityReference.get().loadFragment(resultFragment);
            }
        }
    }

    /**
     * Sends the answer together with the first-step data and shows the outcome on the result
     * screen.
     */
    private static class RecoverPasswordTask extends AsyncTask<PasswordRecoveryAuthenticationData, Void, PasswordRecoveryResult> {

        private WeakReference<PasswordRecoveryActivity> activityReference;
        private PasswordRecoveryService passwordRecoveryService;

        RecoverPasswordTask(PasswordRecoveryActivity context, PasswordRecoveryService passwordRecoveryService) {
            activityReference = new WeakReference<>(context);
            this.passwordRecoveryService = passwordRecoveryService;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PasswordRecoveryActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }


        @Override
        protected PasswordRecoveryResult doInBackground(PasswordRecoveryAuthenticationData... authData) {
            try {
                // A normal return becomes a success result carrying the server's joined messages;
                // WrongAnswerException becomes a failure result carrying its message, so either
                // outcome reaches the result screen.
                return new PasswordRecoveryResult(true, passwordRecoveryService.recoverPassword(authData[0]));
            } catch (WrongAnswerException ex) {
                return new PasswordRecoveryResult(false, ex.getMessage());
            }
        }

        @Override
        protected void onPostExecute(PasswordRecoveryResult result) {
            super.onPostExecute(result);

            PasswordRecoveryActivity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);
            PasswordRecoveryResultFragment recoveryResultFragment = PasswordRecoveryResultFragment.getInstance(result);
            activityReference.get().loadFragment(recoveryResultFragment);
        }
    }

    @Override
    public void storeBaseUrl(String baseUrl) {
        // Called from the service's lookup step; getBaseUrl hands the value back when
        // recoverPassword builds its url.
        this.baseUrl = baseUrl;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }
}
