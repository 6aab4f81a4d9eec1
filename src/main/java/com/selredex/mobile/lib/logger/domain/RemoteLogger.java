package com.selredex.mobile.lib.logger.domain;

/**
 * Forwards exceptions off the device; the throwable may be null (the same contract as the older
 * shared.logging RemoteLogger, which it extends).
 */
public interface RemoteLogger extends com.selredex.mobile.shared.logging.interfaces.RemoteLogger {
}
