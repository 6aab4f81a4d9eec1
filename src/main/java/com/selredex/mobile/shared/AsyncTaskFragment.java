/*
 * Ties an AsyncTask to the screen's lifecycle with a fragment that has no UI and holds the task.
 * When the fragment pauses, it cancels the task, allowing interruption, and then removes itself.
 */
package com.selredex.mobile.shared;

import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.UUID;

public class AsyncTaskFragment extends Fragment {

    protected AsyncTask task;

    public static void attach(AsyncTask asyncTask, FragmentManager fragmentManager) {
        AsyncTaskFragment fragment = new AsyncTaskFragment();

        fragment.task = asyncTask;
        // The random UUID suffix gives every attached fragment a distinct tag, so several tasks
        // can be attached at once.
        fragmentManager.beginTransaction()
                .add(fragment, "AsyncTaskFragment" + UUID.randomUUID().toString())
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
        try {
            // If removal fails, the error is logged at debug level and otherwise ignored.
            getFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), e.getMessage(), e);
        }
    }
}
