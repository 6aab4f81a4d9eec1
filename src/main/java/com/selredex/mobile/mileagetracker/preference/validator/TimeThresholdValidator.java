/*
 * Bounds the time threshold setting to whole numbers from 2 to 20 inclusive.
 */
package com.selredex.mobile.mileagetracker.preference.validator;

/** The minutes below the speed threshold that end a trip: 2 to 20. */
public class TimeThresholdValidator extends RangePreferenceValidator {
    public TimeThresholdValidator() {
        super(2, 20);
    }
}
