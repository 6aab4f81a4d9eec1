/*
 * Builds and drives the bottom navigation bar for the CL web view. buildBottomNavigationView must
 * run before reselectHomeItem: it creates the bar, adds Home, Refresh, Settings and Account, and
 * then attaches the listener. Settings is omitted in incognito sessions. Home loads the mobile
 * menu page, Refresh reloads the view, Settings opens the settings activity and Account requests
 * the accounts bottom sheet. Two flags carry state between calls: isReselection and
 * shouldShowBottomSheet.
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
import com.selredex.mobile.shared.appinfo.AppInfo;
import com.selredex.mobile.shared.session.SessionStorage;
import com.selredex.mobile.shared.util.BottomNavigationViewBuilder;

import java.util.Locale;

public class ClBottomNavBarHelper {
    private VideoEnabledWebView clView;
    private SessionStorage sessionStorage;
    private BaseUrlStorage baseUrlStorage;

    private MileageTrackerAccessService mileageTrackerAccessService;
    private WebPresenter webPresenter;
    private FragmentManager fragmentManager;
    private Activity activity;

    /**
     * These ids are what the listener compares against getItemId; they stay fixed even when
     * Settings is not added.
     */
    private static final int HOME_ITEM_ID = 1;
    private static final int REFRESH_ITEM_ID = 2;
    private static final int SETTINGS_ITEM_ID = 3;
    private static final int ACCOUNT_ITEM_ID = 4;

    /**
     * Set by reselectHomeItem and cleared by the next Home selection, so only that single
     * selection skips loading the page.
     */
    private boolean isReselection = false;
    /**
     * Marks an Account tap that has not yet produced a sheet; it stays true while a page load
     * blocks showBottomSheet.
     */
    private boolean shouldShowBottomSheet = false;
    private BottomNavigationViewBuilder navigationViewBuilder = new BottomNavigationViewBuilder();

    ClBottomNavBarHelper(@NonNull Activity activity, VideoEnabledWebView clView, @NonNull FragmentManager fragmentManager,
                         BaseUrlStorage baseUrlStorage, MileageTrackerAccessService mileageTrackerAccessService, SessionStorage sessionStorage, WebPresenter webPresenter) {

        this.activity = activity;
        this.clView = clView;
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
        // True only when AppInfo.getLocale() equals the language code "es"; in that case every
        // label switches to its *_cl string resource.
        boolean isSpanishLocale = AppInfo.getLocale().equals(new Locale("es").getLanguage());

        navigationViewBuilder.buildMenuItems(0, HOME_ITEM_ID, 1,
                isSpanishLocale ? R.string.home_cl : R.string.home, R.drawable.ic_home);

        navigationViewBuilder.buildMenuItems(0, REFRESH_ITEM_ID, 2,
                isSpanishLocale ? R.string.refresh_cl : R.string.refresh, R.drawable.ic_refresh);

        boolean isIncognito = sessionStorage.getIsIncognito();
        if (!isIncognito) {
            navigationViewBuilder.buildMenuItems(0, SETTINGS_ITEM_ID, 3,
                    isSpanishLocale ? R.string.settings_cl : R.string.settings, R.drawable.ic_settings_nav_bar);
        }

        // Without Settings, Account takes 3 instead of 4, so incognito gives 1,2,3 and a normal
        // session gives 1,2,3,4.
        navigationViewBuilder.buildMenuItems(0, ACCOUNT_ITEM_ID,
                isIncognito ? 3 : 4,
                isSpanishLocale ? R.string.account_cl : R.string.account, R.drawable.ic_account);
    }

    private void setNavigationItemListener() {
        BottomNavigationView.OnNavigationItemSelectedListener listener = new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                int id = menuItem.getItemId();

                if (id == HOME_ITEM_ID) {
                    // Load the home page unless the selection came from reselectHomeItem
                    if (!isReselection) {
                        // The base URL is concatenated directly with "web.php/mobile/menu", with
                        // no separator added here.
                        clView.loadUrl(baseUrlStorage.getBaseUrl() + "web.php/mobile/menu");
                    } else {
                        isReselection = false;
                    }
                    return true;
                }

                if (id == REFRESH_ITEM_ID) {
                    clView.reload();
                    return true;
                }

                if (id == SETTINGS_ITEM_ID) {
                    Intent intent = new Intent(activity, MasterSettingsActivity.class);
                    activity.startActivity(intent);
                    return true;
                }

                if (id == ACCOUNT_ITEM_ID) {
                    // The request is recorded before the attempt. If a load is in progress, the
                    // flag stays set and a later showBottomSheet call can still open the sheet.
                    shouldShowBottomSheet = true;
                    showBottomSheet();
                    return true;
                }

                // Returning false for an unknown id tells the Material listener not to show that
                // item as selected.
                return false;
            }
        };

        navigationViewBuilder.setNavigationItemListener(listener);
    }

    /**
     * Used to reselect the Home navigation item and corresponding UI
     */
    public void reselectHomeItem() {
        // The flag is set before setSelectedItem so that, if this selection reaches the listener,
        // the Home branch sees it and skips reloading the page.
        isReselection = true;
        navigationViewBuilder.setSelectedItem(HOME_ITEM_ID);
    }

    /**
     * Used to Show the bottom sheet when no web loading is in progress
     */
    public void showBottomSheet() {
        // All three conditions must hold; clearing the flag first ensures one Account tap opens at
        // most one sheet.
        if (webPresenter != null && !webPresenter.showLoading() && shouldShowBottomSheet) {
            shouldShowBottomSheet = false;
            // The first argument is true while mileage tracker authorization has not expired, and
            // the third argument is true here.
            AccountsBottomSheetFragment bottomSheet = AccountsBottomSheetFragment.createInstance(
                    !mileageTrackerAccessService.isAuthorizationExpired(),
                    false, true, baseUrlStorage.getBaseUrl());
            bottomSheet.show(fragmentManager, bottomSheet.getTag());
        }
    }
}
