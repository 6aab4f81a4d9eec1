/*
 * Declares error events for the audit and analytics loggers. Most events build on Described, which
 * stores the error text as msg and the message as a "message" detail, with no throwable. The rest
 * build on Thrown, which keeps the throwable as t, its toString() as msg and its message as the
 * "message" detail. Extra pairs follow "message" in details. InternalAndExternalAuditLogger picks
 * error level only when t is set, so Described events reach logcat at info level without a stack
 * trace. No event here changes auditLevel from ERROR.
 */
package com.selredex.mobile.lib.logger.domain

/**
 * An error for the audit trail and analytics: the throwable [t] when there is one, the error text
 * [msg], named [details] and the [auditLevel]. Events stand in categories by app area.
 */
abstract class ErrorLogEvent(
    val t: Throwable? = null,
    val msg: String? = null,
    details: Map<String, String?>? = null,
    val auditLevel: AuditLevel = AuditLevel.ERROR
) : LogEvent(details) {

    /** An error known by its text and message (typically an exception's toString() and message). */
    abstract class Described(error: String?, message: String?, vararg more: Pair<String, Any?>) :
        ErrorLogEvent(msg = error, details = detailsOf("message" to message, *more))

    /** An error known by its throwable, with optional details. */
    abstract class Thrown(t: Throwable?, vararg more: Pair<String, Any?>) :
        ErrorLogEvent(t = t, msg = t?.toString(), details = detailsOf("message" to t?.message, *more))

    object AppUpdatePrompt {
        /**
         * Both constructors end with t null; the throwable form only copies the throwable's text
         * and message.
         */
        class appVersionError : Described {
            constructor(throwable: Throwable) : super(throwable.toString(), throwable.message)
            constructor(error: String?, message: String?) : super(error, message)
        }
    }

    object Authentication {
        class accountMeshUrlError(error: String?, message: String?) : Described(error, message)
        class decodingError(error: String?, message: String?, algorithm: String?) :
            Described(error, message, "algorithm" to algorithm)
        class encryptionError(error: String?, message: String?, algorithm: String?) :
            Described(error, message, "algorithm" to algorithm)
        class unrecoverableKeyError(error: String?, message: String?, algorithm: String?) :
            Described(error, message, "algorithm" to algorithm)
        class quickLoginFetchAccessTokenError(error: String?, message: String? = null) : Described(error, message)
        /**
         * An exception whose message is null still stores the key, giving details {message=null}.
         */
        class quickLoginTokenMigrationError(exception: Throwable) : Thrown(exception)
        class tokenAuthError(error: String?, message: String?) : Described(error, message)
        class tokenMigrationError(exception: Throwable) : Thrown(exception)
    }

    object DirectDeposit {
        /**
         * The description goes in as an extra detail after "message".
         */
        class cameraError(exception: Throwable, description: String?) : Thrown(exception, "description" to description)
        class imageAnalyserError(exception: Throwable, description: String?) :
            Thrown(exception, "description" to description)
        /**
         * The description becomes msg and message is null, so the details are {message=null}.
         */
        class nullResultError(description: String?) : Described(description, null)
        class tesseractParsingError(exception: Throwable, description: String?) :
            Thrown(exception, "description" to description)
    }

    object DocumentScanner {
        class cameraPermissionError(exception: Throwable) : Thrown(exception)
        class documentScannerException(exception: Throwable) : Thrown(exception)
        class documentScannerInitializationFailure(exception: Throwable) : Thrown(exception)
    }

    object Ess {
        /**
         * Unlike Described, the exception arrives as text under "exception", with no "message"
         * detail and no throwable.
         */
        class notificationError(message: String?, exception: String?) :
            ErrorLogEvent(msg = message, details = detailsOf("exception" to exception))
        /**
         * msg is a fixed text; the four parameters go only to details, nulls included.
         */
        class webActivityDestroyedOnFileSelection(
            fileSelectionType: String?,
            deviceName: String?,
            deviceOSVersion: String?,
            url: String?
        ) : ErrorLogEvent(
            msg = "Web activity destroyed on file selection",
            details = detailsOf(
                "fileSelectionType" to fileSelectionType,
                "deviceName" to deviceName,
                "deviceOSVersion" to deviceOSVersion,
                "url" to url
            )
        )
    }

    object I9 {
        class i9FileException(exception: Throwable) : Thrown(exception)
    }

    object Login {
        class hideKeypadError(throwable: Throwable) : Thrown(throwable)
        class meshIdNullError(exception: Throwable) : Thrown(exception)
        /**
         * This has the same split as appVersionError: whether it is built from an exception or
         * from text, t stays null.
         */
        class updateDeviceInfoError : Described {
            constructor(exception: Throwable) : super(exception.toString(), exception.message)
            constructor(error: String?, message: String?) : super(error, message)
        }
        class userConfigurationError(exception: Throwable) : Thrown(exception)
    }

    object MileageTracker {
        class geoCodingError(exception: Throwable) : Thrown(exception)
        class mtSafetyMessageError(error: String?, message: String?) : Described(error, message)
    }

    object Ocr {
        class ocrCapturedReceiptsListError(exception: Throwable) : Thrown(exception)
        class ocrGetImagePathFromUriError(exception: Throwable) : Thrown(exception)
        class ocrImageCompressionError(exception: Throwable) : Thrown(exception)
    }

    object Other {
        class fileDownloadError : Described {
            /**
             * JvmOverloads gives Java a constructor that takes only the exception, which stores
             * fileName as null.
             */
            @JvmOverloads
            constructor(exception: Throwable, fileName: String? = null) :
                super(exception.toString(), exception.message, "fileName" to fileName)
            constructor(error: String?, message: String?, fileName: String?) :
                super(error, message, "fileName" to fileName)
        }
        class isRecoverUsernameAvailableFailure(error: String?, message: String?) : Described(error, message)
        class passwordRecoveryApi(error: String?, message: String?) : Described(error, message)
        /**
         * The message parameter is stored under "description", while the "message" key holds
         * exception.message.
         */
        class realmError(exception: Throwable, message: String?) : Thrown(exception, "description" to message)
    }

    object PushNotification {
        class deleteFCMTokenError(exception: Throwable) : Thrown(exception)
    }

    object QuickLogin {
        /**
         * Entries of data are spread after "loginMethod". detailsOf keeps the last value for a
         * repeated key, so a data entry named "message" or "loginMethod" replaces the earlier one.
         * With ("e", "bad", PIN, {step=otp}), the details are {message=bad, loginMethod=pin,
         * step=otp}.
         */
        class loginFailed @JvmOverloads constructor(
            error: String?,
            message: String?,
            loginMethod: LoginMethodParam,
            data: Map<String, String>? = null
        ) : Described(error, message, "loginMethod" to loginMethod, *(data.orEmpty().toList().toTypedArray()))
    }

    object SystemAccess {
        class fileAccessPermissionError(exception: Throwable) : Thrown(exception)
        class fileSelectionError(exception: Throwable) : Thrown(exception)
    }
}
