/*
 * Base for validators that parse trimmed text as an int and accept it within fixed bounds that a
 * subclass gives.
 */
package com.selredex.mobile.mileagetracker.preference.validator;

/** Accepts a whole number from min to max, both included. */
abstract class RangePreferenceValidator implements PreferenceValidator {
    private final int min;
    private final int max;

    RangePreferenceValidator(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean isValid(String value) {
        try {
            int number = Integer.parseInt(value.trim());
            // Both ends are included: with 5 to 30, 5 and 30 pass and 31 fails.
            return number >= min && number <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
