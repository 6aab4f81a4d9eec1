/*
 * Lets the shared LogcatWrapper stand wherever this module's LogWrapper is required.
 */
package com.selredex.mobile.lib.logger.data;

import com.selredex.mobile.lib.logger.domain.LogWrapper;

public class LogcatWrapper extends com.selredex.mobile.shared.logging.LogcatWrapper implements LogWrapper {
}
