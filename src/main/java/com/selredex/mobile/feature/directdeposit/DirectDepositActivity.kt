/*
 * Inflates its view binding and sets it as content. The layout's navigation host and Hilt's
 * generated base class do the rest.
 */
package com.selredex.mobile.feature.directdeposit

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selredex.mobile.feature.directdeposit.databinding.ActivityDirectDepositBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the check scan and its edit screen (nav host checkScanningNavHostFragment); the scan
 * screen sets the result (the check's numbers) and finishes.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DirectDepositActivity : Hilt_DirectDepositActivity() {
    /**
     * NONE is enough because the binding is first read on the main thread, in onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityDirectDepositBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
