/*
 * One check on a setting's typed text, shared by the settings validators.
 */
package com.selredex.mobile.mileagetracker.preference.validator;

/** Decides whether a value typed into a setting may be stored. */
public interface PreferenceValidator {
    boolean isValid(String value);
}
