/*
 * Declares the app-behavior events. Each event is a class or object nested in an area object, so
 * LogEvent takes the event name from the nested type and the category from the area, as in "Ess"
 * and "downloadedAFile". The vararg pairs go through detailsOf, which turns every value into text
 * and keeps nulls, so a parameter-less event has empty details. Events without data are objects,
 * one shared instance each; events with data are classes built for each occurrence.
 */
package com.selredex.mobile.lib.logger.domain

/** Something the app did on its own, by app area. */
abstract class AppBehaviorLogEvent(vararg details: Pair<String, Any?>) : LogEvent(detailsOf(*details)) {

    object AppUpdatePrompt {
        class appUpdateProgress(status: String?) : AppBehaviorLogEvent("status" to status)
        class updateFailed(reason: String?) : AppBehaviorLogEvent("reason" to reason)
    }

    object Ess {
        class downloadedAFile(fileName: String?) : AppBehaviorLogEvent("fileName" to fileName)
        class registeredQuickLogin(loginMethod: String?) : AppBehaviorLogEvent("loginMethod" to loginMethod)
        /**
         * This class has no details, so each call site builds a new instance, and its logged form
         * is just "Ess.startLocationUpdatesRequest".
         */
        class startLocationUpdatesRequest : AppBehaviorLogEvent()
        object mileageTrackerTripsWereSynced : AppBehaviorLogEvent()
    }

    object Login {
        /**
         * LoginMethodParam.toString gives its value, so loginAttempt(PIN) has details
         * {loginMethod=pin} and prints as "Login.loginAttempt {loginMethod=pin}".
         */
        class loginAttempt(loginMethod: LoginMethodParam) : AppBehaviorLogEvent("loginMethod" to loginMethod)
        object tokenMigration : AppBehaviorLogEvent()
        object tokenTimerStarted : AppBehaviorLogEvent()
        object updateDeviceInfoSuccess : AppBehaviorLogEvent()
        object updateLoginToken : AppBehaviorLogEvent()
    }

    object MileageTracker {
        object aSettingInAutoTrackingChangedCustom : AppBehaviorLogEvent()
        /**
         * Both pairs keep their order. With settingName "units" and newValue null, the details are
         * {settingName=units, newValue=null}.
         */
        class aSettingWasChanged(settingName: String?, newValue: String?) :
            AppBehaviorLogEvent("settingName" to settingName, "newValue" to newValue)
        class contextStartServiceFailure(service: String?) : AppBehaviorLogEvent("service" to service)
        class deleteTrip(tripId: String?) : AppBehaviorLogEvent("tripId" to tripId)
        class mergedTrips(mergedTripId: String?, tripIds: String?) :
            AppBehaviorLogEvent("mergedTripId" to mergedTripId, "tripIds" to tripIds)
        class syncTrip(tripId: String?) : AppBehaviorLogEvent("tripId" to tripId)
        object syncTrips : AppBehaviorLogEvent()
        object syncTripsFailure : AppBehaviorLogEvent()
        object tripAlertsInvalidResponse : AppBehaviorLogEvent()
        object tripAlertsNotCompleted : AppBehaviorLogEvent()
        object tripAlertsNotFound : AppBehaviorLogEvent()
        object tripReceiptFailure : AppBehaviorLogEvent()
    }

    object Other {
        object deletedKeychainItem : AppBehaviorLogEvent()
        object keyStoreMigration : AppBehaviorLogEvent()
        class unhandledAccountSettingsState(message: String?, stateName: String?) :
            AppBehaviorLogEvent("message" to message, "stateName" to stateName)
    }

    object PushNotification {
        object deleteFCMTokenSuccess : AppBehaviorLogEvent()
    }

    object Settings {
        class inAppLanguagePicker(inAppLanguageSelection: String?) :
            AppBehaviorLogEvent("inAppLanguageSelection" to inAppLanguageSelection)
        class preferredLoginAccountSet(account: String?) : AppBehaviorLogEvent("account" to account)
    }

    object SoftwareUpdate {
        /**
         * The Boolean is stored as the text "true" or "false".
         */
        class redPipInSettings(shown: Boolean) : AppBehaviorLogEvent("shown" to shown)
        object softwareUpToDatePage : AppBehaviorLogEvent()
        object softwareUpdateAvailablePage : AppBehaviorLogEvent()
        object softwareUpdateBottomSheetPopup : AppBehaviorLogEvent()
    }
}
