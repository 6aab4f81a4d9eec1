/*
 * Collects username, ssn, zip and birth date on the first password recovery screen and hands them
 * to the hosting activity. getInstance stores the prefilled username and ssn in the fragment
 * arguments, onCreate copies them into a PasswordRecoveryAuthenticationData, and onCreateView
 * shows them and wires up the date picker and the submit button. On submit the fields are written
 * back into that same object and the birth date is validated. Only a complete object is passed to
 * DetermineDatacenterParent.datacenterSubmit. The hosting activity must implement
 * DetermineDatacenterParent and also be a PasswordRecoveryActivity, because both casts are made
 * without checks.
 */
package com.selredex.mobile.ess.passwordrecovery;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.selredex.mobile.ess.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen 1 of password recovery.
 * Determines the correct datacenter for the specified user.
 */
public class DetermineDatacenterFragment extends Fragment {

    /**
     * Argument bundle keys for the prefilled values; onCreate reads them back with the same keys.
     */
    private static final String USERNAME_KEY = "username";
    private static final String SSN_KEY = "ssn";

    /**
     * The fragment's own copy of the first-step data, normalized by its setters; this is the
     * object handed to the parent on submit.
     */
    PasswordRecoveryAuthenticationData authData;

    /**
     * Initialize a DetermineDatacenterFragment
     * This fragment is used to determine which datacenter contains this user's db
     *
     * @param username Prefilled username
     * @param ssn      Optional prefilled ssn
     * @return A configured instance of DetermineDatacenterFragment
     */
    public static DetermineDatacenterFragment getInstance(String username, String ssn) {
        // The values go into the arguments bundle rather than into fields, so they are still there
        // when the system recreates the fragment.
        DetermineDatacenterFragment fragment = new DetermineDatacenterFragment();
        Bundle args = new Bundle();
        args.putString(USERNAME_KEY, username);
        args.putString(SSN_KEY, ssn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authData = new PasswordRecoveryAuthenticationData();
        if (getArguments() != null) {
            // Passing the arguments through the setters normalizes them, so the username shown in
            // the field is trimmed and upper-cased: " jdoe " shows as "JDOE".
            authData.setUsername(getArguments().getString(USERNAME_KEY));
            authData.setSsn(getArguments().getString(SSN_KEY));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_determine_datacenter, container, false);

        final TextInputEditText usernameEditText = view.findViewById(R.id.usernameEditText);
        final TextInputEditText ssnEditText = view.findViewById(R.id.ssnEditText);
        final TextInputEditText zipEditText = view.findViewById(R.id.zipEditText);
        final TextInputEditText birthDateEditText = view.findViewById(R.id.birthDateEditText);
        ImageButton calendarButton = view.findViewById(R.id.calendarButton);

        usernameEditText.setText(authData.getUsername());
        ssnEditText.setText(authData.getSsn());

        birthDateEditText.addTextChangedListener(new DateMaskWatcher());

        // One calendar is shared by every click, so the picker reopens on the last chosen date
        // when the field text cannot be parsed; it starts at the current date.
        final Calendar calendar = Calendar.getInstance();
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the picker at the date already typed, e.g. "03/05/1990". Empty or partial
                // text throws ParseException, and the calendar then keeps its previous value.
                try {
                    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                    calendar.setTime(format.parse(birthDateEditText.getText().toString()));
                } catch (ParseException e) {
                    // Don't do anything. This just means that the text in the edit text is not something that can be used to set the calendar
                }

                DatePickerDialog picker = new DatePickerDialog(
                        getContext(),
                        R.style.datePicker,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datepicker, int year, int month, int day) {
                                // The picker's month is zero-based like Calendar.MONTH, so year
                                // 1990, month 2, day 5 is formatted as "03/05/1990".
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DATE, day);
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                birthDateEditText.setText(format.format(calendar.getTime()));

                                // We need to make sure the cursor is moved to the end or they will not be able to continue typing.
                                birthDateEditText.setSelection(birthDateEditText.getText().length());
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));

                // Future dates cannot be picked, which matches verifyBirthDate rejecting any date
                // after now.
                picker.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());

                picker.show();
                birthDateEditText.requestFocus();
            }
        });

        View submitButton = view.findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field is copied back on submit, so whatever the user edited replaces the
                // prefilled values.
                authData.setUsername(usernameEditText.getText().toString());
                authData.setSsn(ssnEditText.getText().toString());
                authData.setZip(zipEditText.getText().toString());

                try {
                    // The date is parsed before anything else is checked. An empty, malformed,
                    // future or year-1900-or-earlier date throws here and shows the birth date
                    // message, even if other fields are also blank.
                    authData.setBirthDate(birthDateEditText.getText().toString());

                    // Requires non-empty username, ssn and zip plus a parsed birth date; the cast
                    // throws ClassCastException if the activity does not implement
                    // DetermineDatacenterParent.
                    if (authData.hasDatacenterInfo()) {
                        ((DetermineDatacenterParent) getActivity()).datacenterSubmit(authData);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e) {
                    Toast.makeText(getContext(), getString(R.string.valid_birth_date_field), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ((PasswordRecoveryActivity) getActivity()).setPageTitle(getString(R.string.reset_password_title));

        return view;
    }

    /**
     * Implemented by the hosting activity to receive the completed first-step data;
     * PasswordRecoveryActivity starts the datacenter lookup from it.
     */
    public interface DetermineDatacenterParent {
        void datacenterSubmit(PasswordRecoveryAuthenticationData authData);
    }
}
