package com.selredex.mobile.mileagetracker.receipts.application;

import com.selredex.mobile.mileagetracker.models.Receipt;

/**
 * Storage operations for receipts, taking the receipt to delete or modify.
 */
public interface ReceiptStorage {
        void deleteReceipt(final Receipt receipt);
        void modifyReceipt(final Receipt receipt);
}
