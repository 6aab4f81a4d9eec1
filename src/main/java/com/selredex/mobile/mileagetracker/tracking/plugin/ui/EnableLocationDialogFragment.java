/*
 * Dialog asking the user to turn on location providers. The positive button opens the system
 * location source settings screen, and the negative button only closes the dialog.
 */
package com.selredex.mobile.mileagetracker.tracking.plugin.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selredex.mobile.mileagetracker.R;

public class EnableLocationDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.gps_network_not_enabled));

        builder.setPositiveButton(getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The activity is started through the fragment, so the fragment must still be
                // attached to its host when the button is clicked.
                startActivity(myIntent);
            }
        });
        // The empty listener still adds a cancel button, and the alert dialog closes itself when
        // it is clicked.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        return builder.create();
    }
}
