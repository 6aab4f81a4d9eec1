/*
 * Sets up Realm for the app: initializes the library with the context, builds a configuration for
 * the named database at schema version 9 whose migration runs a fixed list of migrations, and
 * installs it as the default configuration. Call init before any code opens a Realm through that
 * default.
 */
package com.selredex.mobile.mileagetracker.datastorage.realm;

import android.content.Context;

import androidx.annotation.NonNull;

import com.selredex.mobile.mileagetracker.datastorage.migrations.AddIdToCheckpoints;
import com.selredex.mobile.mileagetracker.datastorage.migrations.AddIdToReceipts;
import com.selredex.mobile.mileagetracker.datastorage.migrations.AddIsCompleteToTrip;
import com.selredex.mobile.mileagetracker.datastorage.migrations.AddRealmAutoUploadAccountMigration;
import com.selredex.mobile.mileagetracker.datastorage.migrations.AddRealmMileageTrackerTokenMigration;
import com.selredex.mobile.mileagetracker.datastorage.migrations.AddStartAndEndLocationToTrip;
import com.selredex.mobile.mileagetracker.datastorage.migrations.AddTimeZoneToTripAndCheckpoint;
import com.selredex.mobile.mileagetracker.datastorage.migrations.AddTripTypeToTrip;
import com.selredex.mobile.mileagetracker.datastorage.migrations.ChangeTripIdDataTypeToString;
import com.selredex.mobile.mileagetracker.datastorage.migrations.RemoveFrequentDestinations;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

import java.util.ArrayList;
import java.util.List;

public class RealmInitializer
{
	public static void init(Context context)
	{
		Realm.init(context);

		// The list order is the order the migrations run in, so a later step can rely on schema
		// changes made by an earlier one.
		List<RealmMigration> migrations = new ArrayList<>();
		migrations.add(new AddTimeZoneToTripAndCheckpoint());
		migrations.add(new AddTripTypeToTrip());
		migrations.add(new AddStartAndEndLocationToTrip());
		migrations.add(new RemoveFrequentDestinations());
		migrations.add(new AddIdToCheckpoints());
		migrations.add(new AddIdToReceipts());
		migrations.add(new AddIsCompleteToTrip());
		migrations.add(new ChangeTripIdDataTypeToString());
		migrations.add(new AddRealmAutoUploadAccountMigration());
		migrations.add(new AddRealmMileageTrackerTokenMigration());

		// Realm calls the migration when a file's stored version is lower than the schemaVersion
		// set here, so that number has to rise whenever the schema changes.
		RealmConfiguration configuration = new RealmConfiguration.Builder()
			.name("default.realm")
			.schemaVersion(9)
			.migration(new RealmMigration()
			{
				@Override
				public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion)
				{
					// Every migration gets the same oldVersion and newVersion, so each one decides
					// from those values whether its own change applies.
					for(RealmMigration migration : migrations)
					{
						migration.migrate(realm, oldVersion, newVersion);
					}
				}
			}).build();
		Realm.setDefaultConfiguration(configuration);
	}
}
