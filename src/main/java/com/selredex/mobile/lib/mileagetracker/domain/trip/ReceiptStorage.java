/*
 * Declares the two receipt storage operations: deleting a receipt and modifying one.
 */
package com.selredex.mobile.lib.mileagetracker.domain.trip;

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt;

public interface ReceiptStorage {
        void deleteReceipt(final Receipt receipt);
        void modifyReceipt(final Receipt receipt);
}
