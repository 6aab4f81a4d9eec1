/*
 * File names of the help manual PDFs, a default one and a Spanish one.
 */
package com.selredex.mobile.mileagetracker.file;

public final class MileageTrackerAsset {

    public static final String HELP_FILE = "MileageTrackerHelpManual.pdf";
    public static final String SPANISH_HELP_FILE = "MileageTrackerHelpManual-es.pdf";

}
