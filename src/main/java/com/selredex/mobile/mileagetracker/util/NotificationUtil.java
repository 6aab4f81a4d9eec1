/*
 * Hands out process-wide increasing integers as request codes, starting at 1; the AtomicInteger
 * keeps them distinct across threads.
 */
package com.selredex.mobile.mileagetracker.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class NotificationUtil {

    private NotificationUtil() {
    }

    private static final AtomicInteger requestCode = new AtomicInteger();

    public static int getUniqueRequestCode(){
        return requestCode.incrementAndGet();
    }
}
