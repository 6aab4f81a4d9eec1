package com.selredex.mobile.lib.realm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selredex.mobile.shared.logging.ErrorLogger;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class BaseRealmStorage {
    private RealmConfiguration realmConfiguration;

    protected BaseRealmStorage(RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }

    protected Realm getRealm() {
        return Realm.getInstance(realmConfiguration);
    }

    /**
     * Runs the transaction on a fresh Realm instance and always closes it. Any exception is logged
     * and swallowed, so callers cannot tell a failure from success.
     */
    protected void safeTransaction(@NonNull Realm.Transaction transaction) {
        Realm realm = null;

        try {
            realm = getRealm();
            ensureExecutedInTransaction(realm, transaction);
        } catch (Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
        } finally {
            // Still runs when getRealm throws, in which case realm stays null.
            closeRealm(realm);
        }
    }

    protected void closeRealm(@Nullable Realm realm) {
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Using just {@link Realm#executeTransaction(Realm.Transaction)} will throw exceptions
     * if already executed in a transaction. This function mimics {@link androidx.room.RoomDatabase#runInTransaction(Runnable)} by
     * checking to see if the Realm is already in a transaction and then either executing directly
     * or calling {@link Realm#executeTransaction(Realm.Transaction)}.
     */
    private void ensureExecutedInTransaction(Realm realm, Realm.Transaction transaction) {
        if (realm.isInTransaction()) {
            // Running it directly inside an open transaction means a failure here does not roll
            // anything back on its own; the outer transaction owns the commit.
            transaction.execute(realm);
        } else {
            realm.executeTransaction(transaction);
        }
    }
}
