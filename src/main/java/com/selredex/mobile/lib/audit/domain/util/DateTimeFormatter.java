/*
 * Contract for turning a Date into a formatted string.
 */
package com.selredex.mobile.lib.audit.domain.util;

import java.util.Date;

public interface DateTimeFormatter {
    String format(Date date);
}
