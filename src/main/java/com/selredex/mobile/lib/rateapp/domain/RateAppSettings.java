package com.selredex.mobile.lib.rateapp.domain;

/**
 * Stores and provides preferences about whether or not to show the RateApp.
 */
public class RateAppSettings {
    private RateAppStorage storage = null;

    /**
     * @param storage implementation of {@link RateAppStorage} to provide the methods needed to set
     *                and get values
     */
    public RateAppSettings(RateAppStorage storage) {
        this.storage = storage;
    }

    /**
     * Checks and sets internal preferences, then determines whether or not to show the prompt
     *
     * @return true if the prompt should be shown, false if it shouldn't be
     */
    public boolean shouldShowPrompt() {
        // Rules: a never state always blocks the prompt. Once shown, it returns only after more
        // than 50 days, e.g. last shown on day 100 means it appears again on day 151. Before the
        // first showing it needs 10 counted calls.
        boolean shouldShow = false;

        if (storage.getShouldShow()) {
            Long timeSinceLastRun = storage.getTimeSinceLastShownInDays();

            if (timeSinceLastRun != null) {
                if (timeSinceLastRun > 50) {
                    shouldShow = true;
                }
            } else if (storage.getLoginCount() >= 10) {
                shouldShow = true;
                // don't increment count if we're good.
            } else {
                // The count grows only while below the threshold, so it stops at 10.
                storage.incrementLoginCount();
            }

            if (shouldShow) {
                // Stamping on show restarts the 50-day wait and makes later checks use elapsed
                // time.
                storage.setLastShownToNow();
            }
        }
        return shouldShow;
    }

    /**
     * Saves the "never show" state to disable showing the prompt
     */
    public void showNever() {
        storage.setShouldShow(false);
    }

    /**
     * Saves the "show later" state to enable showing the prompt again
     */
    public void showLater() {
        storage.setShouldShow(true);
    }
}
