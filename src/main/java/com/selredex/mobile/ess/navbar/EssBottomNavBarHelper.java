/*
 * Builds and drives the bottom navigation bar for the ESS web view. buildBottomNavigationView
 * creates the bar, adds Home, Refresh, optional Settings and Account items with fixed labels, and
 * then attaches the listener, so it must run before the other methods. The listener loads the app
 * page, reloads the view, opens settings or queues the accounts sheet. Shared flags let
 * reselectHomeItem highlight Home without a reload, and they let showBottomSheet defer the sheet
 * until no page is loading.
 */
package com.selredex.mobile.ess.navbar;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selredex.mobile.ess.R;
import com.selredex.mobile.ess.browser.interfaces.application.WebPresenter;
import com.selredex.mobile.ess.settings.master.MasterSettingsActivity;
import com.selredex.mobile.lib.network.domain.BaseUrlStorage;
import com.selredex.mobile.esslib.video.VideoEnabledWebView;
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService;
import com.selredex.mobile.shared.account.navigation.AccountsBottomSheetFragment;
import com.selredex.mobile.shared.session.SessionStorage;
import com.selredex.mobile.shared.util.BottomNavigationViewBuilder;

public class EssBottomNavBarHelper {
    private VideoEnabledWebView essView;
    private SessionStorage sessionStorage;
    private BaseUrlStorage baseUrlStorage;

    private MileageTrackerAccessService mileageTrackerAccessService;
    private WebPresenter webPresenter;
    private FragmentManager fragmentManager;
    private Activity activity;

    /**
     * Item ids checked by the listener; Account keeps id 4 even when its position drops to 3.
     */
    private static final int HOME_ITEM_ID = 1;
    private static final int REFRESH_ITEM_ID = 2;
    private static final int SETTINGS_ITEM_ID = 3;
    private static final int ACCOUNT_ITEM_ID = 4;

    /**
     * Consumed by exactly one Home selection after reselectHomeItem, which then sets it back to
     * false.
     */
    private boolean isReselection = false;
    /**
     * Stays true after an Account tap that arrived during a page load, until showBottomSheet
     * succeeds.
     */
    private boolean shouldShowBottomSheet = false;
    private BottomNavigationViewBuilder navigationViewBuilder = new BottomNavigationViewBuilder();

    EssBottomNavBarHelper(@NonNull Activity activity, VideoEnabledWebView essView, @NonNull FragmentManager fragmentManager,
                          BaseUrlStorage baseUrlStorage, MileageTrackerAccessService mileageTrackerAccessService, SessionStorage sessionStorage, WebPresenter webPresenter) {

        this.activity = activity;
        this.essView = essView;
        this.fragmentManager = fragmentManager;
        this.baseUrlStorage = baseUrlStorage;
        this.mileageTrackerAccessService = mileageTrackerAccessService;
        this.sessionStorage = sessionStorage;
        this.webPresenter = webPresenter;
    }

    public void buildBottomNavigationView() {
        navigationViewBuilder.buildBottomNavigationView(activity);

        buildMenuItems();

        setNavigationItemListener();
    }

    private void buildMenuItems() {
        navigationViewBuilder.buildMenuItems(0, HOME_ITEM_ID, 1,
                R.string.home, R.drawable.ic_home);

        navigationViewBuilder.buildMenuItems(0, REFRESH_ITEM_ID, 2,
                R.string.refresh, R.drawable.ic_refresh);

        // Incognito sessions get no Settings entry, so the settings activity cannot be reached
        // from this bar.
        boolean isIncognito = sessionStorage.getIsIncognito();
        if (!isIncognito) {
            navigationViewBuilder.buildMenuItems(0, SETTINGS_ITEM_ID, 3,
                    R.string.settings, R.drawable.ic_settings_nav_bar);
        }

        // The position falls from 4 to 3 when Settings is skipped, so the numbering has no gap.
        navigationViewBuilder.buildMenuItems(0, ACCOUNT_ITEM_ID,
                isIncognito ? 3 : 4,
                R.string.account, R.drawable.ic_account);
    }

    private void setNavigationItemListener() {

        BottomNavigationView.OnNavigationItemSelectedListener listener = new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                int id = menuItem.getItemId();

                if (id == HOME_ITEM_ID) {
                    // Load the home page unless the selection came from reselectHomeItem
                    if (!isReselection) {
                        // The home page is the base URL followed directly by "web.php/app".
                        essView.loadUrl(baseUrlStorage.getBaseUrl() + "web.php/app");
                    } else {
                        // This selection came from reselectHomeItem, so the current page is kept
                        // and the flag is reset for the next tap.
                        isReselection = false;
                    }
                    return true;
                }

                if (id == REFRESH_ITEM_ID) {
                    essView.reload();
                    return true;
                }

                if (id == SETTINGS_ITEM_ID) {
                    Intent intent = new Intent(activity, MasterSettingsActivity.class);
                    activity.startActivity(intent);
                    return true;
                }

                if (id == ACCOUNT_ITEM_ID) {
                    // Setting the flag before calling showBottomSheet keeps the request pending if
                    // loading blocks it now.
                    shouldShowBottomSheet = true;
                    showBottomSheet();
                    return true;
                }

                // Unrecognised ids return false, so the bar does not mark that item as selected.
                return false;
            }
        };

        navigationViewBuilder.setNavigationItemListener(listener);
    }

    /**
     * Used to reselect the Home navigation item and corresponding UI
     */
    public void reselectHomeItem() {
        // Must precede setSelectedItem so the Home branch can tell this selection apart from a
        // user tap.
        isReselection = true;
        navigationViewBuilder.setSelectedItem(HOME_ITEM_ID);
    }

    /**
     * Used to Show the bottom sheet when no web loading is in progress
     */
    public void showBottomSheet() {
        // A null presenter or an active load leaves the flag set; the sheet opens on a later call
        // once both checks pass.
        if (webPresenter != null && !webPresenter.showLoading() && shouldShowBottomSheet) {
            shouldShowBottomSheet = false;
            // The third argument is false here, while the CL helper passes true; the other
            // arguments are built the same way.
            AccountsBottomSheetFragment bottomSheet = AccountsBottomSheetFragment.createInstance(
                    !mileageTrackerAccessService.isAuthorizationExpired(),
                    false, false, baseUrlStorage.getBaseUrl());
            bottomSheet.show(fragmentManager, bottomSheet.getTag());
        }
    }
}
