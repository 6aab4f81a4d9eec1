/*
 * Builds an UploadAccountViewModel backed by account storage created from the given context;
 * @JvmStatic lets Java callers invoke it as a plain static method.
 */
package com.selredex.mobile.mileagetracker.uploadaccounts.viewmodel

import android.content.Context
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorageFactory

import kotlin.jvm.JvmStatic

object UploadAccountViewModelFactory {

    @JvmStatic
    fun createInstance(context: Context): UploadAccountViewModel {
        return UploadAccountViewModel(MileageTrackerAccountStorageFactory.createInstance(context))
    }

}
