package com.selredex.mobile.landing.ui.state

/**
 * A class enumeration of different progress bars used in app chooser
 */
enum class AppChooserProgressBarType {

    PROGRESS_BAR_MILEAGE_TRACKER,

    SWITCHING_ESS,

    SWITCHING_CL,

    AUTHENTICATING,

    /**
     * Default placeholder only; callers must pick a real type before showing a progress bar.
     */
    PROGRESS_BAR_DEFAULT_VALUE_DO_NOT_USE_THIS_FOR_DISPLAYING
}
