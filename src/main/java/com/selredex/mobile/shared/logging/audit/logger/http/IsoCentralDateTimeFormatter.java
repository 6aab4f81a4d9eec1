/*
 * Formats dates as ISO-style date-time strings in the America/Chicago zone.
 */
package com.selredex.mobile.shared.logging.audit.logger.http;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class IsoCentralDateTimeFormatter implements DateTimeFormatter {

    /**
     * ISO 8601 specifies that both dates and times should be formatted as:
     * yyyy-mm-ddThh:mm:ssZ
     */
    private static final DateFormat ISO_8601_DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    public IsoCentralDateTimeFormatter() {
        // The zone is set on the shared static formatter, so it applies to every instance. The Z
        // letter prints a numeric offset such as -0600 or -0500 depending on daylight saving, not
        // a literal Z.
        ISO_8601_DATETIME_FORMAT.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
    }

    @Override
    public String format(Date date) {
        return ISO_8601_DATETIME_FORMAT.format(date);
    }
}
