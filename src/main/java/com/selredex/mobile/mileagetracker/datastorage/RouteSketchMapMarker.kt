/*
 * Keeps a route as a list of LatLng points plus an optional start marker and destination marker,
 * and draws them on a plain Android view. Each IMapMarker call edits that state and then calls
 * invalidate. onDraw rescales everything to the view's current size on every pass.
 */
package com.selredex.mobile.mileagetracker.datastorage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.google.android.gms.maps.model.LatLng

/**
 * Stand-in for the Google map where Google Play services can't render one (no Play services on
 * the device or host): a plain view that draws the route as a line scaled to its bounds, the start
 * as a cyan dot and the destination as a red one.
 */
class RouteSketchMapMarker(context: Context) : View(context), IMapMarker {
    /**
     * Drawn as connected segments in list order. setPenLocation begins the line again; drawToPoint
     * extends it.
     */
    private val points = mutableListOf<LatLng>()
    private var start: LatLng? = null
    private var destination: LatLng? = null
    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLUE; strokeWidth = 5f; style = Paint.Style.STROKE }
    private val dot = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun setPenLocation(latitude: Double, longitude: Double) {
        points.clear()
        points.add(LatLng(latitude, longitude))
        invalidate()
    }

    override fun drawToPoint(latitude: Double, longitude: Double) {
        points.add(LatLng(latitude, longitude))
        invalidate()
    }

    /**
     * Removes both markers as well as the line.
     */
    override fun clear() {
        points.clear()
        start = null
        destination = null
        invalidate()
    }

    override fun drawTotalPath(latLngList: List<LatLng>, shouldMoveCurrentLocation: Boolean) {
        // An empty list leaves the current path as it was.
        if (latLngList.isEmpty()) return
        points.clear()
        points.addAll(latLngList)
        invalidate()
    }

    override fun mapDestinationMarker(latitude: Double, longitude: Double) {
        destination = LatLng(latitude, longitude)
        invalidate()
    }

    override fun mapStartMarker(latitude: Double, longitude: Double) {
        start = LatLng(latitude, longitude)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Markers count in the bounds too, so a marker lying off the route still lands inside the
        // view.
        val all = points + listOfNotNull(start, destination)
        if (all.isEmpty()) return
        val minLat = all.minOf { it.latitude }
        val maxLat = all.maxOf { it.latitude }
        val minLon = all.minOf { it.longitude }
        val maxLon = all.maxOf { it.longitude }
        val margin = 16f
        // Each axis is scaled on its own, so the sketch fills the view rather than keeping map
        // proportions. With width 432 the usable span is 400: for longitudes 10 to 12, a point at
        // 11 lands at x = 16 + 0.5 × 400 = 216. The 1e-9 floor stops a zero span from dividing by
        // zero; every point then sits on the left margin.
        fun x(p: LatLng) = margin + ((p.longitude - minLon) / (maxLon - minLon).coerceAtLeast(1e-9) * (width - 2 * margin)).toFloat()
        // Latitude is subtracted from the height so that north is up.
        fun y(p: LatLng) = height - margin - ((p.latitude - minLat) / (maxLat - minLat).coerceAtLeast(1e-9) * (height - 2 * margin)).toFloat()
        // A single point draws no segment.
        points.zipWithNext { a, b -> canvas.drawLine(x(a), y(a), x(b), y(b), line) }
        start?.let { dot.color = Color.CYAN; canvas.drawCircle(x(it), y(it), 10f, dot) }
        // Drawn after the start, so when both markers share a spot the red dot covers the cyan
        // one.
        destination?.let { dot.color = Color.RED; canvas.drawCircle(x(it), y(it), 10f, dot) }
    }
}
