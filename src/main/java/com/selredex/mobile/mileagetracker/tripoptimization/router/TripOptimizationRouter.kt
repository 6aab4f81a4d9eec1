/*
 * The wizard closes itself through this navigation contract.
 */
package com.selredex.mobile.mileagetracker.tripoptimization.router

interface TripOptimizationRouter {

    fun closeTheWizard()
}
