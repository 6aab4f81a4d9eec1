/*
 * Keys under which QueueExceptionHelper holds at most one queued exception per point.
 */
package com.selredex.mobile.lib.debugtools.queueexception

/** The places in the code where a queued debug exception can be thrown. */
enum class ExceptionThrowPoint {
    APP_VERSION_DATA_SOURCE,
    DOWNLOAD_FOLDER_ACCESS,
    DOWNLOAD_MANAGER_QUEUE,
    INVALID_DOWNLOAD_URL,
    TRUNCATE_FILE_NAME,
}
