/*
 * Paired setters and getters for a receipt's extras. The keys are private, so only these functions
 * read or write them.
 */
package com.selredex.mobile.lib.navigation.data.intent

import android.content.Intent

private const val EXTRA_RECEIPT_IMAGE = "receiptImage"
private const val EXTRA_RECEIPT_DESCRIPTION = "receiptDescription"
private const val EXTRA_RECEIPT_AMOUNT = "receiptAmount"
private const val EXTRA_RECEIPT_INDEX_IN_TRIP = "receiptIndexInTrip"

/** A trip's receipt handed to the receipt screen: its image, description, amount and place in the trip. */
fun Intent.setReceiptImage(uri: String?): Intent = putExtra(EXTRA_RECEIPT_IMAGE, uri)
fun Intent.setReceiptDescription(description: String?): Intent = putExtra(EXTRA_RECEIPT_DESCRIPTION, description)
/**
 * Stored as a Float extra, which matches getReceiptAmount's getFloatExtra.
 */
fun Intent.setReceiptAmount(amount: Float): Intent = putExtra(EXTRA_RECEIPT_AMOUNT, amount)
fun Intent.setReceiptIndexInTrip(index: Int): Intent = putExtra(EXTRA_RECEIPT_INDEX_IN_TRIP, index)

/**
 * Null when the extra is missing.
 */
fun Intent.getReceiptImage(): String? = getStringExtra(EXTRA_RECEIPT_IMAGE)
fun Intent.getReceiptDescription(): String? = getStringExtra(EXTRA_RECEIPT_DESCRIPTION)
/**
 * 0 when no amount was set.
 */
fun Intent.getReceiptAmount(): Float = getFloatExtra(EXTRA_RECEIPT_AMOUNT, 0f)
/** -1 for a new receipt. */
fun Intent.getReceiptIndexInTrip(): Int = getIntExtra(EXTRA_RECEIPT_INDEX_IN_TRIP, -1)
