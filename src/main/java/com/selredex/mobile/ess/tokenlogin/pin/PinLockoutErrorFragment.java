/*
 * Shows a PIN lockout screen with a live minutes-and-seconds countdown to an unlock time passed in
 * as an epoch-millisecond argument, then tells the host activity when the lockout is over. Each
 * time the fragment resumes it rebuilds a one-second CountDownTimer from that fixed unlock time,
 * and each pause or detach cancels it. The host activity must implement PinLockoutErrorHandler,
 * because onAttach casts the context to it. An optional "darkUi" argument switches the text and
 * background image to dark grey.
 */
package com.selredex.mobile.ess.tokenlogin.pin;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.shared.logging.ErrorLogger;

import java.util.concurrent.TimeUnit;

/**
 * The instance is retained across configuration changes (see onCreate), so the unlock time in its
 * arguments survives rotation.
 */
public class PinLockoutErrorFragment extends Fragment {
    private static final String UNLOCK_TIME_UNIX_TIMESTAMP = "unlockTimeUnixTimestamp";

    /**
     * Set in onAttach; it is the attached activity, cast to the handler interface.
     */
    private PinLockoutErrorHandler resultHandler;
    private TextView formattedTime;
    private CountDownTimer lockoutTimer;

    public interface PinLockoutErrorHandler {
        void lockoutEnded();
    }

    /**
     * The timestamp is an absolute time in epoch milliseconds, not a duration, so the countdown
     * stays right however late the fragment is shown.
     */
    static PinLockoutErrorFragment newInstance(long unlockTimeUnixTimestamp) {
        PinLockoutErrorFragment fragment = new PinLockoutErrorFragment();

        Bundle arguments = new Bundle();
        arguments.putLong(UNLOCK_TIME_UNIX_TIMESTAMP, unlockTimeUnixTimestamp);
        fragment.setArguments(arguments);

        return fragment;
    }

    private void updateTimerText(long millisUntilFinished) {
        // Without isAdded(), getString would fail once the fragment has left its activity; a tick
        // in that state is skipped.
        if(isAdded()) {
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);

            // For example, 125000 ms gives 2 minutes and 125 % 60 = 5 seconds.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

            formattedTime.setText(getString(R.string.pin_lockout_message_formatted_time, minutes, seconds));
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // PinLockoutErrorHandler.
        resultHandler = (PinLockoutErrorHandler) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_pin_lockout_error, container, false);

        formattedTime = view.findViewById(R.id.formatted_time);

        setDarkUi(view);

        return view;
    }

    private void initializeTimer() {
        // The remaining time is worked out again on every resume, so time spent paused still
        // counts toward the lockout.
        long msFromNow = getArguments().getLong(UNLOCK_TIME_UNIX_TIMESTAMP) -
                System.currentTimeMillis();

        lockoutTimer = new CountDownTimer(msFromNow, TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimerText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // A NullPointerException from the handler callback is logged rather than allowed
                // to crash the app.
                try {
                    resultHandler.lockoutEnded();
                } catch (NullPointerException e) {
                    ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
                }
            }
        };

        // If the unlock time has already passed, the handler is told at once and no timer is
        // started.
        if(msFromNow <= 0) {
            resultHandler.lockoutEnded();
        } else {
            lockoutTimer.start();
            // Sets the text straight away so the screen does not wait for the first tick.
            updateTimerText(msFromNow);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while the fragment is not visible; onResume builds a new timer.
        lockoutTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        initializeTimer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        lockoutTimer.cancel();
    }

    private void setDarkUi(View view) {
        if (getArguments() != null) {
            // The "darkUi" flag is put into the arguments by
            // QuickLoginAbstractActivity.loadFragment.
            if (getArguments().getBoolean("darkUi")) {
                TextView error_message = view.findViewById(R.id.error_message);
                TextView error_message_part2 = view.findViewById(R.id.error_message_part2);
                ImageView backgroundImageView = view.findViewById(R.id.backgroundImageView);

                formattedTime.setTextColor(getResources().getColor(R.color.color_dark_grey));
                error_message.setTextColor(getResources().getColor(R.color.color_dark_grey));
                error_message_part2.setTextColor(getResources().getColor(R.color.color_dark_grey));
                backgroundImageView.setColorFilter(getResources().getColor(R.color.color_dark_grey));
            }
        }
    }
}
