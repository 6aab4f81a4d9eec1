/*
 * Shows the first recovery step, where the user enters username, SSN, zip and birth date, with
 * username and SSN prefilled from the fragment arguments. A calendar button opens a date picker
 * limited to today and writes the chosen date into the birth date field. On submit, every field is
 * copied into a PasswordRecoveryAuthenticationData, whose setters do the validation. If everything
 * is accepted, the object is passed to the hosting activity, which must implement
 * DetermineDatacenterParent and be a PasswordRecoveryActivity because of the casts.
 */
package com.selredex.mobile.help.passwordrecovery.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.selredex.mobile.core.util.DateMaskWatcher;
import com.selredex.mobile.help.R;
import com.selredex.mobile.help.passwordrecovery.domain.model.PasswordRecoveryAuthenticationData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A fragment for entering data to determine datacenter of user
 */
public class DetermineDatacenterFragment extends Fragment {

    private static final String USERNAME_KEY = "username";
    private static final String SSN_KEY = "ssn";

    /**
     * Created in onCreate, so it exists before onCreateView reads it; the same object is later
     * handed to the activity.
     */
    PasswordRecoveryAuthenticationData authData;

    /**
     * Username and SSN travel in the arguments bundle so they survive fragment recreation.
     */
    public static DetermineDatacenterFragment getInstance(String username, String ssn) {
        DetermineDatacenterFragment instance = new DetermineDatacenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USERNAME_KEY, username);
        bundle.putString(SSN_KEY, ssn);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authData = new PasswordRecoveryAuthenticationData();
        // Values pass through the setters, so the fields are later shown normalised, with the
        // username trimmed and upper-cased.
        if (getArguments() != null) {
            authData.setUsername(getArguments().getString(USERNAME_KEY));
            authData.setSsn(getArguments().getString(SSN_KEY));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_determine_datacenter, container, false);
        final TextInputEditText usernameEditText = rootView.findViewById(R.id.usernameEditText);
        final TextInputEditText ssnEditText = rootView.findViewById(R.id.ssnEditText);
        final TextInputEditText zipEditText = rootView.findViewById(R.id.zipEditText);
        final TextInputEditText birthDateEditText = rootView.findViewById(R.id.birthDateEditText);
        final ImageButton calendarBtn = rootView.findViewById(R.id.calendarButton);

        String username = authData.getUsername();
        String ssn = authData.getSsn();
        usernameEditText.setText(username);
        ssnEditText.setText(ssn);

        birthDateEditText.addTextChangedListener(new DateMaskWatcher());
        // Shared by every click of the calendar button and by the dialog callback, so it starts at
        // the current date and then remembers the last date picked or parsed.
        final Calendar calendar = Calendar.getInstance();

        calendarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                    calendar.setTime(sdf.parse(birthDateEditText.getText().toString()));
                } catch (ParseException ex) {
                    //do nothing because the calendar keeps the date it already holds
                }

                // The dialog opens on whatever date the calendar now holds, either the parsed
                // field value or the last picked date.
                DatePickerDialog dateDialog = new DatePickerDialog(getContext(), R.style.datePicker, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // change calendar by year,month and date
                        calendar.set(Calendar.YEAR, year);
                        // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is
                        // stored as it is.
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DATE, dayOfMonth);

                        // Writes the same US-locale MM/dd/yyyy form that
                        // PasswordRecoveryAuthenticationData parses strictly.
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                        // insert date into the field
                        birthDateEditText.setText(sdf.format(calendar.getTime()));
                        //set cursor at the end of the date.
                        birthDateEditText.setSelection(birthDateEditText.getText().length());
                    }
                },
                        calendar.get(Calendar.YEAR), //the currently displayed year
                        calendar.get(Calendar.MONTH), //the currently displayed month
                        calendar.get(Calendar.DAY_OF_MONTH)); //the currently displayed date

                // Keeps the picker in line with the rule that a birth date may not be in the
                // future.
                dateDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis()); //current date

                dateDialog.show(); //show the dialog

                birthDateEditText.requestFocus(); //focus on the date editText.
            }
        });

        // All three text setters run before the birth date, so they are stored even when the date
        // is rejected and the ParseException skips the rest.
        rootView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authData.setUsername(usernameEditText.getText().toString());
                authData.setSsn(ssnEditText.getText().toString());
                authData.setZip(zipEditText.getText().toString());
                try {
                    //throws ParseException if format is invalid
                    authData.setBirthDate(birthDateEditText.getText().toString());
                    // Runs only after the date was accepted; an empty username, SSN or zip still
                    // leads to the fill-all-fields message.
                    if (authData.hasDatacenterInfo()) {
                        ((DetermineDatacenterParent) getActivity()).datacenterSubmit(authData);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.fill_all_fields),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException ignored) {
                    // Covers an empty date, a malformed or impossible date, a year of 1900 or
                    // earlier, and a future date.
                    Toast.makeText(getContext(), getString(R.string.valid_birth_date_field),
                            Toast.LENGTH_SHORT).show();
                }


            }
        });

        ((PasswordRecoveryActivity) getActivity())
                .setPageTitle(getString(R.string.reset_password_title));

        // The page title is set again each time the view is created, so it is restored when the
        // user returns to this step.
        return rootView;
    }

    /**
     * Defines the interface that the parent must implement to communicate button presses from
     * the fragment.
     */
    public interface DetermineDatacenterParent {

        /**
         * Receives the filled object itself; the activity keeps that reference for the later
         * question step.
         */
        void datacenterSubmit(PasswordRecoveryAuthenticationData authData);
    }

}
