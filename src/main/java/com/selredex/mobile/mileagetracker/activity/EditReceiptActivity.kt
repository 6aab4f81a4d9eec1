/*
 * Edits a receipt on a fragment and writes it into the trip named by the intent, in place or as a
 * new entry. The title depends on the index extra. The receipt fields are copied into the fragment
 * only once per activity instance. Save and Delete both go through updateTrip, which loads the
 * trip, changes its receipt list, stores the whole trip and then closes.
 */
package com.selredex.mobile.mileagetracker.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripStorageFactory
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt
import com.selredex.mobile.lib.navigation.data.intent.getReceiptAmount
import com.selredex.mobile.lib.navigation.data.intent.getReceiptDescription
import com.selredex.mobile.lib.navigation.data.intent.getReceiptImage
import com.selredex.mobile.lib.navigation.data.intent.getReceiptIndexInTrip
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.databinding.ReceiptActivityBinding
import com.selredex.mobile.mileagetracker.fragments.ReceiptDetailFragment
import com.selredex.mobile.mileagetracker.util.TripIntentHelper

/**
 * Adds a receipt to a trip or edits one of its receipts (the trip id and the receipt's extras; a
 * new receipt has no index): its image, description and amount. Save stores it in the trip;
 * Delete takes an edited receipt off the trip.
 */
class EditReceiptActivity : AppCompatActivity() {

    private lateinit var binding: ReceiptActivityBinding
    /**
     * Read from the intent on every access. A negative index marks a new receipt, as the title
     * choice in onStart shows.
     */
    private val index get() = intent.getReceiptIndexInTrip()
    /**
     * Keeps onStart from binding the intent's receipt again after the first time, which would
     * overwrite what the user has changed in the fragment.
     */
    private var receiptBound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReceiptActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.receiptPositiveActionButton.setOnClickListener { save() }
        binding.receiptNegativeActionButton.setOnClickListener { delete() }
    }

    override fun onStart() {
        super.onStart()
        val fragment = detailFragment()
        // Runs on every start. With index -1 the title says "add", and with 0 or more it says
        // "edit".
        fragment.title.setText(if (index < 0) R.string.mt_add_receipt else R.string.mt_edit_receipt)
        if (receiptBound) return
        receiptBound = true
        // Binds only when the intent carries an image. Without one the fragment starts empty.
        intent.getReceiptImage()?.let { image ->
            fragment.bind(Receipt().apply {
                receiptUri = image
                description = intent.getReceiptDescription()
                amount = intent.getReceiptAmount()
            })
        }
    }

    private fun detailFragment() = supportFragmentManager.findFragmentById(R.id.receiptDetailFragment) as ReceiptDetailFragment

    /** Stores the receipt once it has an image. */
    private fun save() {
        // If reading the fragment's receipt throws or gives null, nothing is stored and the
        // activity stays open.
        val receipt = runCatching { detailFragment().receipt }.getOrNull() ?: return
        // An index inside the list replaces that receipt but keeps the stored receipt's id, so
        // with 3 receipts index 2 replaces the third. Index -1 or one past the end appends.
        updateTrip { receipts ->
            if (index in receipts.indices) receipts[index] = receipt.setId(receipts[index].id) else receipts.add(receipt)
        }
    }

    /**
     * An index outside the list, such as that of a new receipt, removes nothing but still closes.
     */
    private fun delete() = updateTrip { receipts -> if (index in receipts.indices) receipts.removeAt(index) }

    private fun updateTrip(change: (MutableList<Receipt>) -> Unit) {
        val storage = TripStorageFactory.instance
        // The receipt list is changed before saveTrip stores the trip. When no trip is found for
        // the intent, nothing is stored.
        TripIntentHelper.getTripWithAssociations(intent, storage)?.let { trip ->
            change(trip.receipts)
            storage.saveTrip(trip)
        }
        // Always closes, whether or not a trip was found.
        finish()
    }
}
