/*
 * Declares user-action events nested in area objects. The area is the category and the nested
 * type's own name is the event name, case kept, as in "InAppFeedback.InAppFeedbackTapped".
 * Parameter-less actions are objects, one shared instance each.
 */
package com.selredex.mobile.lib.logger.domain

/** Something the user did (a tap, a switch), by app area. */
abstract class UserActionLogEvent(vararg details: Pair<String, Any?>) : LogEvent(detailsOf(*details)) {

    object AppUpdatePrompt {
        object acceptUpdate : UserActionLogEvent()
        object cancelUpdate : UserActionLogEvent()
    }

    object InAppFeedback {
        /**
         * state may be null; the key is still present, as {state=null}.
         */
        class InAppFeedbackTapped(state: String?) : UserActionLogEvent("state" to state)
        object acceptButtonTapped : UserActionLogEvent()
        /**
         * The same name exists under SoftwareUpdate, and the two differ only by category.
         */
        object closeIconTapped : UserActionLogEvent()
        object denyButtonTapped : UserActionLogEvent()
    }

    object MileageTracker {
        object autoTrackingSwitchTapped : UserActionLogEvent()
        object finishTripOptimizationWizardTapped : UserActionLogEvent()
        object nextPowerSaverModeItemTapped : UserActionLogEvent()
        object purgeOlderSyncedTripsSwitchTapped : UserActionLogEvent()
        object replaceImageTapped : UserActionLogEvent()
        object sendTripsToEssNotificationSwitchTapped : UserActionLogEvent()
        object storeReceiptCopiesSwitchTapped : UserActionLogEvent()
        object syncTripsAfterEssLoginSwitchTapped : UserActionLogEvent()
        object tapToExpandImage : UserActionLogEvent()
        object trackingNotificationsSwitchTapped : UserActionLogEvent()
        object turnOffBatteryOptimizationTapped : UserActionLogEvent()
    }

    object Settings {
        /**
         * The Boolean is stored as text, so quickLoginToggled(false) has details
         * {isEnabled=false}.
         */
        class quickLoginToggled(isEnabled: Boolean) : UserActionLogEvent("isEnabled" to isEnabled)
    }

    object SoftwareUpdate {
        object closeIconTapped : UserActionLogEvent()
        object dismissTapped : UserActionLogEvent()
        class softwareUpdateTapped(source: String?) : UserActionLogEvent("source" to source)
    }
}
