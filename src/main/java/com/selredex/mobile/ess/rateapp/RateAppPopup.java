/*
 * Runs the rate-the-app dialogs. show asks the shared RateAppSettings whether to prompt, and if so
 * asks whether the user enjoys the app. A yes leads to a store dialog and a no leads to a feedback
 * dialog. Each dialog records the choice in the settings: cancelling or deferring keeps the prompt
 * enabled, while opening the store or answering the feedback dialog turns it off for good.
 */
package com.selredex.mobile.ess.rateapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.selredex.mobile.ess.R;
import com.selredex.mobile.lib.rateapp.domain.RateAppSettings;

public class RateAppPopup {

    /**
     * Shows a popup asking whether the user enjoys the app
     *
     * @param context context to pass to {@link RateAppSettingsFactory#getInstance(Context)},
     *                {@link AlertDialog.Builder#AlertDialog.Builder(Context)}, and
     *                {@link #showStorePopup(Context)}
     */
    public static void show(Context context) {
        final RateAppSettings settings = RateAppSettingsFactory.getInstance(context);
        // shouldShowPrompt also changes stored state, by raising the login count or stamping the
        // last-shown time, so every call to show counts even when no dialog appears.
        if (!settings.shouldShowPrompt()) {
            return;
        }

        // A final copy of the context lets the anonymous listeners reach it.
        final Context con = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.rate_enjoyment);

        // if the popup goes away, we can show later
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                settings.showLater();
            }
        });

        builder.setNegativeButton(R.string.not_really, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing does not fire the cancel listener, so showLater is not called when
                // the user moves on to the feedback dialog.
                showFeedbackPopup(con);
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.confirm_app_enjoyment, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showStorePopup(con);
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private static void showStorePopup(Context context) {
        final Context con = context;
        // This is the same instance used in show, because the factory caches a single
        // RateAppSettings.
        final RateAppSettings settings = RateAppSettingsFactory.getInstance(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.rate_play_store);

        // if popup goes away, we can show later
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                settings.showLater();
            }
        });

        builder.setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settings.showLater();
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.ok_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The prompt is turned off before the store opens, so it stays off even if no
                // store app can handle the link.
                settings.showNever();
                // An installed store app handles the market scheme. If there is none,
                // startActivity throws ActivityNotFoundException, which is caught below.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + con.getPackageName()));
                try {
                    con.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store is installed; nothing to open.
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private static void showFeedbackPopup(Context context) {
        final RateAppSettings settings = RateAppSettingsFactory.getInstance(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.rate_feedback);

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Here cancelling turns the prompt off, while cancelling the other two dialogs
                // only defers it.
                settings.showNever();
            }
        });

        builder.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settings.showNever();
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.ok_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settings.showNever();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/contact-us/mobile-app/?source=mobile-app"));
                // NEW_TASK lets the browser start even when the context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
