/*
 * Closing the wizard finishes the host activity. The context must be an AppCompatActivity;
 * otherwise closeTheWizard throws ClassCastException.
 */
package com.selredex.mobile.mileagetracker.tripoptimization.router

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

class TripOptimizationRouterProvider(private val context: Context) : TripOptimizationRouter {

    override fun closeTheWizard() {

        (context as AppCompatActivity).finish()
    }

    companion object {

        fun createInstance(context: Context): TripOptimizationRouter {
            return TripOptimizationRouterProvider(context)
        }
    }
}
