/*
 * Shows the user's captured document images in a RecyclerView, one zoomable row per image. The
 * adapter keeps the list it was given and updateImageList replaces that list's contents in place.
 * onBindViewHolder turns each entry's croppedImageUri into a bitmap through BitmapProvider and
 * hands it to the holder. Each holder's touch listener turns zooming on only for multi-finger
 * gestures and reports single-finger touches to the owner through multiFingerTouch.
 */
package com.selredex.mobile.feature.i9.ui.adapter

import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.otaliastudios.zoom.ZoomImageView
import com.selredex.mobile.feature.i9.R
import com.selredex.mobile.feature.i9.domain.model.DocumentImage
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.resources.util.BitmapProvider
import javax.inject.Inject

/**
 * A recyclerview adapter to display any images the user took of their document
 */
@LogCtrl(LogModule.OCR)
class CapturedDocumentAdapter @Inject constructor(
    private val bitmapProvider: BitmapProvider,
    private val images: ArrayList<DocumentImage>
) : RecyclerView.Adapter<CapturedDocumentAdapter.CapturedDocumentViewHolder>() {

    private val logger: Logger = getLogger()

    /**
     * Set by the owner to learn, on every touch event of a row, whether one finger (true) or
     * several (false) are down; a null event counts as zero pointers and reports true. When this
     * is null, nothing is reported.
     */
    var multiFingerTouch: ((Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CapturedDocumentViewHolder {
        // To customize look and feel, modify row here
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.document_imageview_row,
                parent,
                false
            )
        return CapturedDocumentViewHolder(view)
    }

    override fun getItemCount() = images.size

    /**
     * Empties and refills the constructor's list in place, so anything else holding that list sees
     * the new contents; notifyDataSetChanged then rebinds every row.
     */
    fun updateImageList(docImages: List<DocumentImage>) {
        images.clear()
        images.addAll(docImages)
        notifyDataSetChanged()
    }

    /**
     * Anything thrown while parsing the URI or loading the bitmap goes to both the audit and crash
     * logs, and the holder is not rebound, so a recycled row keeps its previous image.
     */
    override fun onBindViewHolder(holder: CapturedDocumentViewHolder, position: Int) {
        try {
            val uri = Uri.parse(images[position].croppedImageUri)
            holder.bind(bitmapProvider.getBitmapFromUri(uri))
        } catch (e: Exception) {
            logger.atInternalAndExternalAudit().log(ErrorLogEvent.DocumentScanner.documentScannerException(e))
            logger.atCrashReport().log(e)
        }
    }

    /**
     * Declared inner so the touch listener reads multiFingerTouch at touch time; a callback
     * assigned after the rows were created still takes effect.
     */
    inner class CapturedDocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Null when the inflated row has no view with this id; every later use is a null-checked
         * call, so such a row just shows no image.
         */
        private var capturedDocumentImageView: ZoomImageView? = null

        init {
            // Find captured document imageView
            capturedDocumentImageView = itemView.findViewById(R.id.documentImageView)

            capturedDocumentImageView?.setOnTouchListener { view, motionEvent ->
                val zoomImageView = view as? ZoomImageView

                // Zoom only while multiple fingers are touching, and report whether a single finger is touching
                if (motionEvent?.pointerCount ?: 0 > 1) {
                    zoomImageView?.setZoomEnabled(true)
                    multiFingerTouch?.invoke(false)
                } else {
                    zoomImageView?.setZoomEnabled(false)
                    multiFingerTouch?.invoke(true)
                }

                // The listener's return value replaces the view's own handling, so the event is
                // passed on to the ZoomImageView here, after zoom was toggled, to keep its pan and
                // pinch gestures working.
                view?.onTouchEvent(motionEvent) ?: true
            }
        }

        fun bind(bitmap: Bitmap) {
            // Set bitmap on imageview
            capturedDocumentImageView?.setImageBitmap(bitmap)
        }
    }
}
