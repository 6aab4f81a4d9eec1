/*
 * Shows one security question and collects the user's answer. The factory puts the Question into
 * the arguments as a Parcelable, onCreate reads it back, and onCreateView fills in the title and
 * wires the submit button. A non-empty answer goes, with the question's ID, to the hosting
 * activity through RecoveryQuestionsParent. The activity must therefore implement that interface
 * and also be a PasswordRecoveryActivity, because both casts are made on it.
 */
package com.selredex.mobile.ess.passwordrecovery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.selredex.mobile.ess.R;

public class RecoveryQuestionFragment extends Fragment {

    private static final String QUESTION_KEY = "question";

    TextView questionView;
    Button submit;

    Question secQuestion;

    public static RecoveryQuestionFragment getInstance(Question question) {
        RecoveryQuestionFragment fragment = new RecoveryQuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable(QUESTION_KEY, question);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This expects the fragment to come from getInstance, since a fragment without arguments
        // throws a NullPointerException here.
        secQuestion = getArguments().getParcelable(QUESTION_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_password_recovery_questions, container, false);
        getViews(v);
        final TextInputEditText answerEditText = v.findViewById(R.id.answerEditText);

        questionView.setText(secQuestion.getTitle());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read when the button is clicked, not when the view is built, so it
                // holds what the user has typed.
                final String answer = answerEditText.getText().toString();

                // Empty input shows a toast and submits nothing. Text made only of spaces is not
                // empty, so it is submitted.
                if (!TextUtils.isEmpty(answer)) {
                    (((RecoveryQuestionsParent) getActivity()))
                            .recoveryQuestionSubmit(answer, secQuestion.getSecurityQuestionId());
                } else {
                    Toast.makeText(getContext(), getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
                }
            }
        });

        ((PasswordRecoveryActivity) getActivity()).setPageTitle(getString(R.string.security_question_title));

        return v;
    }

    private void getViews (View v) {
        questionView = v.findViewById(R.id.question);
        submit = v.findViewById(R.id.submit);
    }

    /**
     * The host activity implements this callback to receive the answer together with the question
     * ID.
     */
    public interface RecoveryQuestionsParent {
        void recoveryQuestionSubmit(String answer, String questionID);
    }
}
