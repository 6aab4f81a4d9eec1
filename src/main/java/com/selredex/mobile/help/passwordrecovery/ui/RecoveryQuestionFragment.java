/*
 * Shows the security question fetched in the previous step and collects the user's answer. The
 * Question arrives as a Parcelable in the arguments; its title is displayed and its id is sent
 * back with the answer. The hosting activity must implement RecoveryQuestionsParent and be a
 * PasswordRecoveryActivity for the casts to work. Submitting calls recoveryQuestionSubmit, which
 * starts the final recovery request.
 */
package com.selredex.mobile.help.passwordrecovery.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.selredex.mobile.help.R;
import com.selredex.mobile.help.passwordrecovery.domain.model.Question;

/**
 * A fragment for answering a security question.
 */
public class RecoveryQuestionFragment extends Fragment {
    private static final String QUESTION_KEY = "question";
    /**
     * Read from the arguments in onCreate; used for both the displayed title and the id sent on
     * submit.
     */
    Question secQuestion;
    TextView questionView;
    Button submit;

    public static RecoveryQuestionFragment getInstance(Question question) {
        RecoveryQuestionFragment instance = new RecoveryQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(QUESTION_KEY, question);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through getInstance; without arguments this line throws.
        secQuestion = getArguments().getParcelable(QUESTION_KEY);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_password_recovery_questions, container, false);
        // Must run before questionView and submit are used below, because it assigns them.
        getViews(rootView);
        final TextInputEditText answerEditText = rootView.findViewById(R.id.answerEditText);

        questionView.setText(secQuestion.getTitle());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The answer is sent exactly as typed, with no trimming, so a spaces-only answer
                // passes the empty check.
                String inputFourText = answerEditText.getText().toString();
                if (!TextUtils.isEmpty(inputFourText)) {
                    ((RecoveryQuestionsParent) getActivity())
                            .recoveryQuestionSubmit(inputFourText, secQuestion.getSecurityQuestionId());
                } else {
                    Toast.makeText(getContext(), getString(R.string.fill_all_fields),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        ((PasswordRecoveryActivity) getActivity())
                .setPageTitle(getString(R.string.security_question_title));

        return rootView;
    }

    /**
     * Binds the views kept as fields; the answer field is looked up locally in onCreateView
     * instead.
     */
    private void getViews(View rootView) {
        questionView = rootView.findViewById(R.id.question);
        submit = rootView.findViewById(R.id.submit);
    }

    /**
     * The activity receives the raw answer text and the question id, and attaches them to its
     * shared recovery data.
     */
    public interface RecoveryQuestionsParent {
        void recoveryQuestionSubmit(String inputFourText, String securityQuestionId);
    }
}
