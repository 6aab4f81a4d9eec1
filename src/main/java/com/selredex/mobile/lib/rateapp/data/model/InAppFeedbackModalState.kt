package com.selredex.mobile.lib.rateapp.data.model

/** The steps of the in-app feedback sheet. */
sealed class InAppFeedbackModalState {
    /** Does the user enjoy the app? */
    object OpeningPageState : InAppFeedbackModalState()

    /** Yes: rate the app on the store. */
    object GoToPlayStoreState : InAppFeedbackModalState()

    /** Not really: would the user give feedback? */
    object AskForFeedbackInitialState : InAppFeedbackModalState()

    /** The feedback form. */
    object FeedbackInputState : InAppFeedbackModalState()
}
