/*
 * Bounds the speed threshold setting to whole numbers from 5 to 30 inclusive.
 */
package com.selredex.mobile.mileagetracker.preference.validator;

/** The speed that starts, resumes or ends a trip: 5 to 30. */
public class SpeedThresholdValidator extends RangePreferenceValidator {
    public SpeedThresholdValidator() {
        super(5, 30);
    }
}
