package com.selredex.mobile.lib.logger.domain;

/**
 * Sink for tagged error and warning messages with a throwable (the same contract as the older
 * shared.logging LogWrapper, which it extends).
 */
public interface LogWrapper extends com.selredex.mobile.shared.logging.interfaces.LogWrapper {
}
