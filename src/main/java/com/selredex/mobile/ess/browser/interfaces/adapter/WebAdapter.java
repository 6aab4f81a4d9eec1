/*
 * Picks the web activity for an account type: ESS gets an intent for EssWebActivity, and MSS gets
 * one for ClientWebActivity.
 */
package com.selredex.mobile.ess.browser.interfaces.adapter;

import android.app.Activity;
import android.content.Intent;

import com.selredex.mobile.ess.browser.interfaces.ClientWebActivity;
import com.selredex.mobile.ess.browser.interfaces.EssWebActivity;
import com.selredex.mobile.lib.models.AccountType;

public class WebAdapter {

    /**
     * Stays null for any other account type, including null, so getWebIntent can return null.
     */
    private Intent intent;

    public WebAdapter(Activity activity, AccountType accountType) {
        if (accountType == AccountType.ESS) {
            intent = new Intent(activity, EssWebActivity.class);
        }  else if (accountType == AccountType.MSS) {
            intent = new Intent(activity, ClientWebActivity.class);
        }
    }

    public Intent getWebIntent() {
        return intent;
    }
}
