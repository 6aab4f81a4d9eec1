/*
 * Deletes and updates single trip receipts in Realm, each inside its own transaction from the
 * inherited safeTransaction helper.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.realm;

import androidx.annotation.NonNull;

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt;
import com.selredex.mobile.lib.mileagetracker.domain.trip.ReceiptStorage;
import com.selredex.mobile.lib.realm.BaseRealmStorage;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class TripReceiptRealmStorage extends BaseRealmStorage implements ReceiptStorage
{
	public TripReceiptRealmStorage(RealmConfiguration realmConfiguration)
	{
		super(realmConfiguration);
	}

	@Override
	public void deleteReceipt(final Receipt receipt)
	{
		safeTransaction(new Realm.Transaction()
		{
			@Override
			public void execute(@NonNull Realm realm)
			{
				// The receipt is looked up by id inside the transaction so the managed object can
				// be deleted; a receipt with no stored match is ignored.
				Receipt receipttoDelete = realm.where(Receipt.class)
					.equalTo("id", receipt.getId())
					.findFirst();

				if(receipttoDelete != null)
				{
					receipttoDelete.deleteFromRealm();
				}
			}
		});
	}

	@Override
	public void modifyReceipt(final Receipt receipt)
	{
		safeTransaction(new Realm.Transaction()
		{
			@Override
			public void execute(@NonNull Realm realm)
			{
				// Inserts the receipt, or updates the stored one it matches.
				realm.insertOrUpdate(receipt);
			}
		});
	}
}
