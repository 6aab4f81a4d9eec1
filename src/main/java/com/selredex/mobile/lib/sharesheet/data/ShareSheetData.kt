/*
 * Holds shared files in memory across activities: the share entry point fills both lists and sets
 * the flag, and clear undoes all three.
 */
package com.selredex.mobile.lib.sharesheet.data

import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.lifecycle.MutableLiveData

/** The files shared into the app, kept open until the share sheet is done with them. */
object ShareSheetData {
    var uriList: List<Uri>? = null
    var fileDescriptorList: List<ParcelFileDescriptor>? = null
    private val inShareSheet = MutableLiveData(false)

    fun isInShareSheet(): MutableLiveData<Boolean> = inShareSheet

    /** Drops the shared files, closing them first. */
    fun clear() {
        uriList = null
        fileDescriptorList?.forEach { it.close() }
        fileDescriptorList = null
        // Uses postValue, so clear may be called off the main thread; observers see false once the
        // value is delivered.
        inShareSheet.postValue(false)
    }
}
