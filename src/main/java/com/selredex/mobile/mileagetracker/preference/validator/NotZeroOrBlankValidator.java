/*
 * Parses the trimmed value as an int and rejects 0. Text that isn't a whole number fails the parse
 * and is refused, such as an empty value, 1.5, or a number beyond int range.
 */
package com.selredex.mobile.mileagetracker.preference.validator;

/** Accepts a whole number other than 0; refuses a blank value. */
public class NotZeroOrBlankValidator implements PreferenceValidator {
    @Override
    public boolean isValid(String value) {
        try {
            // " -7 " passes and " 0 " fails.
            return Integer.parseInt(value.trim()) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
