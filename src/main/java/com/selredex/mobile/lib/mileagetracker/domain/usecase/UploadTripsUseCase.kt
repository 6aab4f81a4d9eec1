package com.selredex.mobile.lib.mileagetracker.domain.usecase

import android.content.Context

/**
 * Uploads the mileage tracker's trips to the account of the portal's session. The portal's view
 * model is handed one by its factory; the upload itself belongs to the mileage tracker's sync,
 * which is not in the build yet (see README, kept out).
 */
class UploadTripsUseCase(private val context: Context)
