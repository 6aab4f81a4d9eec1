/*
 * Builds the three steps of the trip optimization wizard and hands each one to the view model as
 * Compose mutable state. The steps come in a fixed order: battery optimization, power saver mode,
 * task killer apps. Every step's button listener logs an audit event. The first step also starts
 * the exemption prompt through the disable service, and the last step closes the wizard through
 * the router. All items are created during construction, so building the use case is what fills
 * the view model.
 */
package com.selredex.mobile.mileagetracker.tripoptimization.usecase

import android.content.Context

import androidx.compose.runtime.mutableStateOf

import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.appinfo.resourceprovider.data.ResourceProvider
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.logger.domain.UserActionLogEvent
import com.selredex.mobile.lib.mileagetracker.R as RR
import com.selredex.mobile.lib.resources.R as L3R
import com.selredex.mobile.mileagetracker.tripoptimization.model.TripOptimizationItem
import com.selredex.mobile.mileagetracker.tripoptimization.router.TripOptimizationRouter
import com.selredex.mobile.mileagetracker.tripoptimization.router.TripOptimizationRouterProvider
import com.selredex.mobile.mileagetracker.tripoptimization.service.BatteryOptimizationDisableService
import com.selredex.mobile.mileagetracker.tripoptimization.service.BatteryOptimizationPresenter
import com.selredex.mobile.mileagetracker.tripoptimization.ui.TripOptimizationViewModel
import com.selredex.mobile.mileagetracker.tripoptimization.utils.interfaces.BatteryOptimizationChecker

@LogCtrl(module = LogModule.MILEAGE_TRACKER)
class TripOptimizationUseCase(
    private val batteryOptimizationDisableService: BatteryOptimizationDisableService,
    private val batteryOptimizationCheckerUtil: BatteryOptimizationChecker,
    private val tripOptimizationRouter: TripOptimizationRouter,
    private val viewModel: TripOptimizationViewModel,
    context: Context
) {

    private val logger: Logger = getLogger()
    /**
     * These fields must stay above the init block. Kotlin runs property initializers and init
     * blocks in source order, so the add methods read them during init.
     */
    private val resourceProvider: ResourceProvider = context.getResourceProvider()

    companion object {

        // The presenter reaches only the disable service. The router is built from the same
        // context, so that context must be an AppCompatActivity for the final button to work.
        fun createInstance(
            context: Context,
            batteryOptimizationPresenter: BatteryOptimizationPresenter,
            viewModel: TripOptimizationViewModel
        ): TripOptimizationUseCase {

            return TripOptimizationUseCase(
                batteryOptimizationDisableService = BatteryOptimizationDisableService.getInstance(
                    context = context,
                    batteryOptimizationPresenter = batteryOptimizationPresenter
                ),
                batteryOptimizationCheckerUtil = BatteryOptimizationChecker.getInstance(context),
                tripOptimizationRouter = TripOptimizationRouterProvider.createInstance(context),
                viewModel = viewModel,
                context = context
            )
        }
    }

    /**
     * These calls hand items to the view model in this order, and only the third item is marked
     * last.
     */
    init {
        addBatteryOptimizationItem()
        addPowerSaverModeItem()
        addTaskKillerAppsItem()
    }

    /**
     * This queries the checker on every call, so it can differ from the value captured when the
     * first item was built.
     */
    fun isIgnoringBatteryOptimizations(): Boolean {

        return batteryOptimizationCheckerUtil.isIgnoringBatteryOptimizations()
    }

    private fun addBatteryOptimizationItem() {
        // The button state is computed once, here. If the app is already exempt the button starts
        // disabled, and this class never updates it afterwards.
        val item = mutableStateOf(
            TripOptimizationItem(
                title = resourceProvider.getString(RR.string.mt_trip_optimization_step_one_title),
                description = resourceProvider.getString(RR.string.settings_mt_trip_optimization_description_battery_optimization),
                isItemButtonEnabled = !isIgnoringBatteryOptimizations(),
                buttonText = resourceProvider.getString(L3R.string.next),
                buttonClickListener = object : TripOptimizationItem.ButtonClickListener {
                    override fun onClick() {
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.MileageTracker.turnOffBatteryOptimizationTapped)
                        // This only prompts while the app is not exempt, so a tap after the
                        // exemption is granted just logs.
                        batteryOptimizationDisableService.disableOptimizations()
                    }
                }
            )
        )
        viewModel.addItemToList(item)
    }

    private fun addPowerSaverModeItem() {
        // This step's listener only logs an audit event and changes no setting, and the item is
        // created with hideButton set.
        val item = mutableStateOf(
            TripOptimizationItem(
                title = resourceProvider.getString(RR.string.settings_mt_trip_optimization_title_power_saver_mode),
                description = resourceProvider.getString(RR.string.mt_trip_optimization_description_power_saver_mode),
                isItemButtonEnabled = true,
                buttonText = resourceProvider.getString(L3R.string.next),
                buttonClickListener = object : TripOptimizationItem.ButtonClickListener {
                    override fun onClick() {
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.MileageTracker.nextPowerSaverModeItemTapped)
                    }
                },
                hideButton = true
            )
        )
        viewModel.addItemToList(item)
    }

    private fun addTaskKillerAppsItem() {
        // This is the final step: it is flagged isLastItem, and its button uses the done label
        // instead of next.
        val item = mutableStateOf(
            TripOptimizationItem(
                title = resourceProvider.getString(RR.string.mt_trip_optimization_title_task_killer_apps),
                description = resourceProvider.getString(RR.string.mt_trip_optimization_description_task_killer_apps),
                isItemButtonEnabled = true,
                buttonText = resourceProvider.getString(RR.string.mt_trip_optimization_step_three_done_button),
                buttonClickListener = object : TripOptimizationItem.ButtonClickListener {
                    override fun onClick() {
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.MileageTracker.finishTripOptimizationWizardTapped)
                        // The audit event is logged before the router asks for the host activity
                        // to finish.
                        tripOptimizationRouter.closeTheWizard()
                    }
                },
                isLastItem = true
            )
        )
        viewModel.addItemToList(item)
    }
}
