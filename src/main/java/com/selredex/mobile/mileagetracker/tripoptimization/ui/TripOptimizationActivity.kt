package com.selredex.mobile.mileagetracker.tripoptimization.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selredex.mobile.lib.view.theme.SelredexTheme
import com.selredex.mobile.mileagetracker.tripoptimization.service.BatteryOptimizationPresenter
import com.selredex.mobile.mileagetracker.tripoptimization.usecase.TripOptimizationUseCase

/**
 * The trip-optimization wizard (from the mileage tracker's settings): the battery-optimization
 * exemption, power-saver guidance and task-killer apps, one step after the other.
 */
class TripOptimizationActivity : AppCompatActivity(), BatteryOptimizationPresenter {

    private val viewModel: TripOptimizationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The steps are built again for each new screen (a rotation too): their buttons act on it.
        viewModel.items.clear()
        TripOptimizationUseCase.createInstance(this, this, viewModel)
        setContent {
            SelredexTheme {
                Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        viewModel.items.forEach { state ->
                            val item = state.value
                            Text(item.title, style = MaterialTheme.typography.h6)
                            Text(item.description)
                            if (!item.hideButton) {
                                Button(onClick = item.buttonClickListener::onClick, enabled = item.isItemButtonEnabled) { Text(item.buttonText) }
                            }
                        }
                    }
                }
            }
        }
    }

    /** The system's request to leave this app out of battery optimization. */
    override fun askPermission() {
        startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName")))
    }
}
