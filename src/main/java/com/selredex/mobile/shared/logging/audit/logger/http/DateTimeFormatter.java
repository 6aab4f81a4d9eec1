/*
 * Turns a date into the string used for the uploaded timestamp field.
 */
package com.selredex.mobile.shared.logging.audit.logger.http;

import java.util.Date;

public interface DateTimeFormatter {

    String format(Date date);
}
