/*
 * Static helpers that resize a bitmap to one target side and derive the other side from the same
 * factor.
 */
package com.selredex.mobile.mileagetracker.file.pdf;

import android.graphics.Bitmap;

/**
 * Scales a help page's bitmap to the window, keeping its proportions.
 */
public final class BitmapScaler {

    private BitmapScaler() {
    }

    /** [bitmap] scaled to [width] pixels wide. */
    public static Bitmap scaleToFitWidth(Bitmap bitmap, int width) {
        // Float division: a 1000 × 500 bitmap scaled to width 400 gets factor 0.4 and becomes 400
        // × 200.
        float factor = width / (float) bitmap.getWidth();
        // Filtering smooths the scaled pixels.
        return Bitmap.createScaledBitmap(bitmap, width, (int) (bitmap.getHeight() * factor), true);
    }

    /** [bitmap] scaled to [height] pixels high. */
    public static Bitmap scaleToFitHeight(Bitmap bitmap, int height) {
        // The cast truncates: a 333 × 500 bitmap scaled to height 100 gets factor 0.2, and the
        // width of 66.6 is cut to 66.
        float factor = height / (float) bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * factor), height, true);
    }
}
