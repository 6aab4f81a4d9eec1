/*
 * Persists trips in Realm and reads them back as detached copies. saveTrip fills in missing ids
 * before writing, the find and list methods share private helpers that choose how deep the copy
 * goes, and deletion removes a trip together with its checkpoints. Reads open and close their own
 * Realm and turn failures into null or an empty list; writes go through the inherited
 * safeTransaction helper.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.realm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage;
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt;
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip;
import com.selredex.mobile.lib.realm.BaseRealmStorage;
import com.selredex.mobile.shared.logging.ErrorLogger;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TripRealmStorage extends BaseRealmStorage implements ITripStorage
{
	public TripRealmStorage(RealmConfiguration realmConfiguration)
	{
		super(realmConfiguration);
	}

	@Override
	public void saveTrip(final Trip trip)
	{
		// A null trip is ignored without any write.
		if(trip != null)
		{
			// Ids are set on the caller's own objects before the transaction, so the caller sees
			// the new ids and later lookups by "id" can find the trip and its receipts.
			if(trip.getId() == null)
			{
				trip.setId(safeGetNewId());
			}

			if(trip.getReceipts() != null)
			{
				for(Receipt receipt : trip.getReceipts())
				{
					if(receipt.getId() == null)
					{
						receipt.setId(UUID.randomUUID().toString());
					}
				}
			}

			safeTransaction(new Realm.Transaction()
			{
				@Override
				public void execute(@NonNull Realm realm)
				{
					realm.insertOrUpdate(trip);
				}
			});
		}
	}

	private String safeGetNewId()
	{
		return UUID.randomUUID().toString();
	}

	@Override
	public Trip findTripWithAssociations(String tripId)
	{
		return findTrip(tripId, true);
	}

	@Override
	public Trip findTripWithoutAssociations(String tripId)
	{
		return findTrip(tripId, false);
	}

	@Nullable
	private Trip findTrip(String tripId, boolean includesAssociations)
	{
		Trip trip = null;
		Realm realm = null;
		try
		{
			realm = getRealm();
			Trip storedTrip = realm.where(Trip.class)
				.equalTo("id", tripId)
				.findFirst();
			if(storedTrip != null)
			{
				// Depth 0 copies only the trip's own fields, leaving linked objects null; depth 1
				// also copies the objects it links to directly. Null is returned when no trip
				// matches or the query fails.
				trip = realm.copyFromRealm(storedTrip, includesAssociations ? 1 : 0);
			}
		}
		catch(Exception ex)
		{
			ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.DEBUG);
		}
		finally
		{
			closeRealm(realm);
		}
		return trip;
	}

	@Override
	public void deleteTrip(Trip trip)
	{
		deleteTripById(trip.getId());
	}

	@Override
	public void deleteTripById(final String tripId)
	{
		safeTransaction(new Realm.Transaction()
		{
			@Override
			public void execute(@NonNull Realm realm)
			{
				Trip storedTrip = realm.where(Trip.class)
					.equalTo("id", tripId)
					.findFirst();
				if(storedTrip != null)
				{
					// Realm does not delete linked objects along with their owner, so the
					// checkpoints are removed first, while storedTrip is still valid to read.
					if(storedTrip.getCheckpoints() != null)
					{
						((RealmList<?>)storedTrip.getCheckpoints()).deleteAllFromRealm();
					}
					storedTrip.deleteFromRealm();
				}
			}
		});
	}

	@Override
	public List<Trip> getAllTripsWithAssociations()
	{
		return getAllTrips(true);
	}

	@Override
	public List<Trip> getAllTripsWithoutAssociations()
	{
		return getAllTrips(false);
	}

	@NonNull
	private List<Trip> getAllTrips(boolean includesAssociations)
	{
		List<Trip> trips = new ArrayList<>();
		Realm realm = null;
		try
		{
			realm = getRealm();
			// Trips come back newest first by startTime; on failure the empty list above is
			// returned.
			RealmResults<Trip> storedTrips = realm.where(Trip.class).findAllSorted("startTime", Sort.DESCENDING);
			trips = realm.copyFromRealm(storedTrips, includesAssociations ? 1 : 0);
		}
		catch(Exception ex)
		{
			ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.DEBUG);
		}
		finally
		{
			closeRealm(realm);
		}

		return trips;
	}
}
