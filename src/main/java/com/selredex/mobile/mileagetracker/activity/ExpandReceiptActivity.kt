/*
 * Shows a plain full-screen ImageView and has Glide load the URI from the "ocrImageUri" extra into
 * it, scaled to fit. Without that extra the screen stays blank.
 */
package com.selredex.mobile.mileagetracker.activity

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide

/** A receipt's image on the whole screen (extra "ocrImageUri"). */
class ExpandReceiptActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        setContentView(image)
        intent.getStringExtra("ocrImageUri")?.let { Glide.with(this).load(Uri.parse(it)).fitCenter().into(image) }
    }
}
