/*
 * Ties an AsyncTask to the life of a headless fragment. attach adds a fragment that holds the task
 * under a random tag, and when that fragment pauses it cancels the task with interruption and then
 * removes itself.
 */
package com.selredex.mobile.quicklogin.ui;

import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.UUID;

public class AsyncTaskFragment extends Fragment {

    private FragmentManager fragmentManager;
    private AsyncTask task;

    public static void attach(AsyncTask task, FragmentManager fragmentManager) {
        AsyncTaskFragment fragment = new AsyncTaskFragment();
        fragment.task = task;
        fragment.fragmentManager = fragmentManager;
        // The random UUID suffix gives each attached fragment its own tag, so several tasks can be
        // attached at the same time.
        fragmentManager.beginTransaction()
                .add(fragment, AsyncTaskFragment.class.getSimpleName() + UUID.randomUUID().toString())
                .commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (task != null) {
            task.cancel(true);
        }
        removeSelf();
    }

    private void removeSelf() {
        // Any exception from the remove transaction is logged at debug level and swallowed, so
        // onPause never throws from here.
        try {
            fragmentManager.beginTransaction().remove(this).commit();
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), e.getMessage(), e);
        }
    }

}
