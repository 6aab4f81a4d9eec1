/*
 * Draws the mask only from surfaceChanged, which runs after creation and on every resize, so each
 * surface size gets a freshly painted mask.
 */
package com.selredex.mobile.feature.directdeposit.ui

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.view.SurfaceHolder
import javax.inject.Inject

/**
 * Draws the capture window over the camera preview: the screen dimmed except a check-shaped frame
 * (about 2.2 : 1) in the middle, where the user holds the check.
 */
internal class CameraOverlayDrawer @Inject constructor() : SurfaceHolder.Callback {
    private val dim = Paint().apply { color = Color.argb(140, 0, 0, 0) }
    /**
     * CLEAR makes the pixels it covers fully transparent, cutting the window out of the dim layer
     * so the preview shows through.
     */
    private val clear = Paint().apply { xfermode = android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    private val frame = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 6f }

    override fun surfaceCreated(holder: SurfaceHolder) {}

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // lockCanvas gives null when the surface can't be drawn; the call then simply returns.
        val canvas = holder.lockCanvas() ?: return
        val windowWidth = width * 0.9f
        val windowHeight = windowWidth / 2.2f
        // For a 1000 × 2000 surface, the window is 900 × 409, from (50, 795.5) to (950, 1204.5).
        val window = RectF((width - windowWidth) / 2, (height - windowHeight) / 2, (width + windowWidth) / 2, (height + windowHeight) / 2)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dim)
        // The stroke is drawn after the cut-out; in the other order, CLEAR would erase the inner
        // half of the border.
        canvas.drawRoundRect(window, 16f, 16f, clear)
        canvas.drawRoundRect(window, 16f, 16f, frame)
        holder.unlockCanvasAndPost(canvas)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {}
}
