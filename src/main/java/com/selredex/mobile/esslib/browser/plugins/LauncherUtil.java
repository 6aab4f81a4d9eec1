package com.selredex.mobile.esslib.browser.plugins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selredex.mobile.esslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to provide functionality to open url in external activity.
 */
public class LauncherUtil
{
    private static final String TAG = LauncherUtil.class.getSimpleName();

    private LauncherUtil()
    {
    }

    /**
     * Launches the specified URL in an external application than handles it.
     * @param activity the activity needed to launch an intent
     * @param url the URL to load
     */
    public static void launchExcludingCurrentPackage(@NonNull Activity activity, @Nullable String url) {
        // A null URL does nothing: no chooser is shown and no exception is thrown.
        if (url != null) {
            String currentPackageName = activity.getApplicationContext()
                    .getPackageName();

            PackageManager pm = activity.getPackageManager();
            List<LabeledIntent> intentList = getFilteredChooserList(pm, url, currentPackageName,
                    getCandidateAppList(pm, url));

            // When no app claims the full URL, retry with only the scheme, e.g. "mailto:someone"
            // becomes "mailto:", so handlers that register for a scheme without a host or path can
            // still be offered.
            if (intentList.isEmpty())
            {
                String urlSchemeFromLink = Uri.parse(url).getScheme();

                if (!TextUtils.isEmpty(urlSchemeFromLink)) {
                    intentList = getFilteredChooserList(pm, url, currentPackageName,
                            getCandidateAppList(pm, urlSchemeFromLink + ":"));
                }
            }

            // An empty list after both passes means only this app, or nothing, handles the URL;
            // the caller must be ready for this exception.
            if (intentList.isEmpty()) {
                throw new ActivityNotFoundException(activity.getResources()
                        .getString(R.string.esslib_activity_not_found));
            }

            final String chooserTitle = activity.getResources().getString(R.string.esslib_open_with);

            // Create chooser with first intent
            Intent openInChooser = Intent.createChooser(intentList.remove(0), chooserTitle);

            if (intentList.size() > 0) {
                openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
            }

            activity.startActivity(openInChooser);
        }
    }

    /**
     * Return a list of Activities that can handle View intent for a given URL
     * @param packageManager the package manager to interrogate
     * @param url            the URL to be handled
     */
    @NonNull
    private static List<ResolveInfo> getCandidateAppList(@NonNull PackageManager packageManager,
            @Nullable String url)
    {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return packageManager.queryIntentActivities(viewIntent, 0);
    }

    /**
     * Return a filtered list of Activities, excluding the specified package
     * @param packageManager       the package manager to interrogate
     * @param candidateApps        the list of candidate apps
     * @param currentPackageName   the package to be filtered
     * @param url                  the URL to be handled
     */
    @NonNull
    private static List<LabeledIntent> getFilteredChooserList(@NonNull PackageManager packageManager,
            @Nullable String url, @NonNull String currentPackageName, @NonNull List<ResolveInfo> candidateApps)
    {
        List<LabeledIntent> filteredChooserList = new ArrayList<>();

        for (ResolveInfo candidate : candidateApps)
        {
            String packageName = candidate.activityInfo.packageName;

            // The URI is normalized so a mixed-case scheme such as "HTTP:" is lowercased before
            // the intent is built; only the intent carries the normalized form, while the query
            // used the raw URL.
            Uri uri = Uri.parse(url);
            uri = uri.normalizeScheme();

            // Entries belonging to this app are dropped so the chooser never routes the URL back
            // into this app.
            if (!TextUtils.equals(packageName, currentPackageName))
            {
                Intent labeledIntent = new Intent(Intent.ACTION_VIEW, uri);
                // Each explicit intent gets NEW_TASK so the target app starts in its own task.
                labeledIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                labeledIntent.setComponent(new ComponentName(packageName, candidate.activityInfo.name));
                filteredChooserList.add(new LabeledIntent(labeledIntent, packageName, candidate.loadLabel(packageManager), candidate.icon));
            }
        }

        return filteredChooserList;
    }

    /**
     * Launches the provided URL in the current package if it can be handled there.
     * @param activity The top level activity.
     * @param url A valid URL for the current package to handle.
     */
    public static void launchToCurrentPackage(@NonNull Activity activity, @Nullable String url)
    {
        if (url != null)
        {
            String currentPackageName = activity.getApplicationContext().getPackageName();
            // Here the query itself uses the normalized URI, unlike the external launcher.
            Intent resolutionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url).normalizeScheme());
            Boolean overriding = false;

            PackageManager packageManager = activity.getPackageManager();
            for (ResolveInfo candidateApp : packageManager.queryIntentActivities(resolutionIntent, 0)) {
                String packageName = candidateApp.activityInfo.packageName;

                // Check to see if this URL is handled by the current package.  If we do find a valid resolver,
                // force that value into the intent.
                if (TextUtils.equals(packageName, currentPackageName))
                {
                    resolutionIntent.setComponent(new ComponentName(packageName, candidateApp.activityInfo.name));
                    overriding = true;
                    break;
                }
            }

            // Throws when no activity of this package resolves the URL; nothing is started in that
            // case.
            if (!overriding) {
                throw new ActivityNotFoundException(activity.getResources()
                        .getString(R.string.esslib_activity_not_found));
            } else {
                // The calling activity is finished after the in-app handler starts, so back
                // navigation skips it.
                activity.startActivity(resolutionIntent);
                if (activity != null)
                {
                    activity.finish();
                }
            }
        }
    }
}
