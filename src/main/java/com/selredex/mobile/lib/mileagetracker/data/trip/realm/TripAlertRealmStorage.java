/*
 * Stores trip alerts in Realm: saves add one alert, the read returns detached copies of every
 * stored alert, and deletion clears them all. Writes go through the inherited safeTransaction
 * helper, while the read opens its own Realm and closes it in finally.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.realm;

import androidx.annotation.NonNull;

import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripAlertStorage;
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.TripAlert;
import com.selredex.mobile.lib.realm.BaseRealmStorage;
import com.selredex.mobile.shared.logging.ErrorLogger;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class TripAlertRealmStorage extends BaseRealmStorage implements ITripAlertStorage
{
	public TripAlertRealmStorage(RealmConfiguration realmConfiguration)
	{
		super(realmConfiguration);
	}

	@Override
	public void saveTripAlert(final TripAlert tripAlert)
	{
		safeTransaction(new Realm.Transaction()
		{
			@Override
			public void execute(@NonNull Realm realm)
			{
				realm.copyToRealm(tripAlert);
			}
		});
	}

	@Override
	public List<TripAlert> getAllTripAlerts()
	{
		List<TripAlert> tripAlerts = new ArrayList<>();
		Realm realm = null;

		try
		{
			realm = getRealm();
			RealmResults<TripAlert> storedTrips = realm.where(TripAlert.class).findAll();
			// copyFromRealm detaches the results so the list stays usable after closeRealm runs;
			// if anything throws, the empty list created above is returned instead.
			tripAlerts = realm.copyFromRealm(storedTrips);
		}
		catch(Exception ex)
		{
			ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.DEBUG);
		}
		finally
		{
			closeRealm(realm);
		}

		return tripAlerts;
	}

	@Override
	public void deleteAllTripAlerts()
	{
		safeTransaction(new Realm.Transaction()
		{
			@Override
			public void execute(@NonNull Realm realm)
			{
				// Removes every TripAlert object in one call rather than one at a time.
				realm.delete(TripAlert.class);
			}
		});
	}
}
