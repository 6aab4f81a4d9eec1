/*
 * Records failed authentication attempts in a SharedPreferences file, one long timestamp per
 * attempt under a key of the form "fail<id>". The code expects the file to hold only such keys,
 * because it parses an id from every key it finds. add assigns the next free id, remove deletes by
 * id, and reset wipes the whole file.
 */
package com.selredex.mobile.ess.tokenlogin.pin;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class SharedPrefsFailedAuthStorage implements FailedAuthStorage {
    private SharedPreferences sharedPreferences;

    public SharedPrefsFailedAuthStorage(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * The id is the highest stored id plus one, so a new id never matches a key that still
     * exists.
     */
    private int makeId() {
        int max = 0;
        for (String key : sharedPreferences.getAll().keySet()) {
            // substring(4) drops the four-letter "fail" prefix. For example, "fail12" gives 12.
            // With no keys the id starts at 1.
            max = Math.max(max, Integer.parseInt(key.substring(4)));
        }
        return max + 1;
    }

    @Override
    public void add(FailedAuthAttempt attempt) {
        // The id is written back into the attempt so that a later remove can find its key.
        attempt.id = makeId();
        sharedPreferences.edit().putLong("fail" + attempt.id, attempt.time.getTime()).apply();
    }

    @Override
    public void remove(FailedAuthAttempt attempt) {
        sharedPreferences.edit().remove("fail" + attempt.id).apply();
    }

    @Override
    public Collection<FailedAuthAttempt> getFailedAuthAttempts() {
        ArrayList<FailedAuthAttempt> fails = new ArrayList<>();
        for(Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            fails.add(new FailedAuthAttempt(
                    Integer.valueOf(entry.getKey().substring(4)),
                    new Date((Long)entry.getValue())
            ));
        }
        return fails;
    }

    @Override
    public void reset() {
        // Clears every key in the file, not only the fail entries.
        sharedPreferences.edit().clear().apply();
    }
}
