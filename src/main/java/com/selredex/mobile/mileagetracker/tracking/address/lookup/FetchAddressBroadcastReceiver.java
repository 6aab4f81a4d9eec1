/*
 * Forwards address lookup broadcasts to a listener, passing the start and end location strings
 * from each received intent together in one call.
 */
package com.selredex.mobile.mileagetracker.tracking.address.lookup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FetchAddressBroadcastReceiver extends BroadcastReceiver {
    private AddressChangedListener addressChangedListener;

    public FetchAddressBroadcastReceiver(AddressChangedListener addressChangedListener) {
        this.addressChangedListener = addressChangedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An extra missing from the intent comes back as null and is passed to the listener
        // unchanged.
        addressChangedListener.addressChanged(intent.getStringExtra("startLocation"),
                                              intent.getStringExtra("endLocation"));
    }
}
