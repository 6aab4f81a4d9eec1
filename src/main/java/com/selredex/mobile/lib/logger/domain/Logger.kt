/*
 * Defines the logging interface and its formatter. Every level method leads into log, which passes
 * the message unchanged, or into logFormatted, which runs LogFormatter.format first. Both call
 * logInternal only after isLoggable passes for that level, so an implementation's logInternal sees
 * only lines that passed its own filter.
 */
package com.selredex.mobile.lib.logger.domain

/**
 * Logger with SLF4J-style calls: each "{}" in a format takes the next argument, and a Throwable
 * left over after the placeholders is logged as the exception.
 *
 * An implementation supplies [tag], [isLoggable] and [logInternal]; every other call formats the
 * message only when its level is loggable and hands it to [logInternal].
 */
interface Logger {

    val tag: String

    fun isLoggable(level: LogLevel): Boolean

    fun logInternal(level: LogLevel, tag: String, message: String, throwable: Throwable?)

    /**
     * Kotlin picks this overload over the Any? one when the second argument is statically a
     * Throwable. The message is then not formatted, so "{}" in it stays literal; the same holds at
     * every level.
     */
    fun trace(msg: String, t: Throwable) = log(LogLevel.TRACE, msg, t)

    /**
     * A message without arguments is not formatted either, so "\{}" keeps its backslash.
     */
    fun trace(msg: String) = log(LogLevel.TRACE, msg, null)

    fun trace(format: String, arg: Any?) = logFormatted(LogLevel.TRACE, format, arrayOf(arg))

    fun trace(format: String, arg1: Any?, arg2: Any?) = logFormatted(LogLevel.TRACE, format, arrayOf(arg1, arg2))

    fun trace(format: String, vararg arguments: Any?) = logFormatted(LogLevel.TRACE, format, arrayOf(*arguments))

    fun debug(msg: String, t: Throwable) = log(LogLevel.DEBUG, msg, t)

    fun debug(msg: String) = log(LogLevel.DEBUG, msg, null)

    fun debug(format: String, arg: Any?) = logFormatted(LogLevel.DEBUG, format, arrayOf(arg))

    fun debug(format: String, arg1: Any?, arg2: Any?) = logFormatted(LogLevel.DEBUG, format, arrayOf(arg1, arg2))

    fun debug(format: String, vararg arguments: Any?) = logFormatted(LogLevel.DEBUG, format, arrayOf(*arguments))

    fun info(msg: String, t: Throwable) = log(LogLevel.INFO, msg, t)

    fun info(msg: String) = log(LogLevel.INFO, msg, null)

    fun info(format: String, arg: Any?) = logFormatted(LogLevel.INFO, format, arrayOf(arg))

    fun info(format: String, arg1: Any?, arg2: Any?) = logFormatted(LogLevel.INFO, format, arrayOf(arg1, arg2))

    fun info(format: String, vararg arguments: Any?) = logFormatted(LogLevel.INFO, format, arrayOf(*arguments))

    fun warn(msg: String, t: Throwable) = log(LogLevel.WARN, msg, t)

    fun warn(msg: String) = log(LogLevel.WARN, msg, null)

    fun warn(format: String, arg: Any?) = logFormatted(LogLevel.WARN, format, arrayOf(arg))

    fun warn(format: String, arg1: Any?, arg2: Any?) = logFormatted(LogLevel.WARN, format, arrayOf(arg1, arg2))

    fun warn(format: String, vararg arguments: Any?) = logFormatted(LogLevel.WARN, format, arrayOf(*arguments))

    fun error(msg: String, t: Throwable) = log(LogLevel.ERROR, msg, t)

    fun error(msg: String) = log(LogLevel.ERROR, msg, null)

    fun error(format: String, arg: Any?) = logFormatted(LogLevel.ERROR, format, arrayOf(arg))

    fun error(format: String, arg1: Any?, arg2: Any?) = logFormatted(LogLevel.ERROR, format, arrayOf(arg1, arg2))

    fun error(format: String, vararg arguments: Any?) = logFormatted(LogLevel.ERROR, format, arrayOf(*arguments))

    private fun log(level: LogLevel, msg: String, t: Throwable?) {
        if (isLoggable(level)) {
            logInternal(level, tag, msg, t)
        }
    }

    private fun logFormatted(level: LogLevel, format: String, arguments: Array<Any?>) {
        // Formatting is skipped for levels that are not logged.
        if (isLoggable(level)) {
            val formatted = LogFormatter.format(format, arguments)
            logInternal(level, tag, formatted.message, formatted.throwable)
        }
    }
}

/**
 * Fills "{}" placeholders the way SLF4J does. "\{}" stays a literal "{}"; placeholders without an
 * argument stay as they are; a trailing Throwable that no placeholder used becomes [throwable].
 */
internal object LogFormatter {

    class Result(val message: String, val throwable: Throwable?)

    fun format(format: String, arguments: Array<Any?>): Result {
        /**
         * The last argument is read before the loop, because the throwable rule at the end looks
         * at it whatever the placeholders consume.
         */
        val lastArgument = arguments.lastOrNull()
        /**
         * The capacity is a guess of 16 characters per argument; the builder grows if it needs
         * more.
         */
        val builder = StringBuilder(format.length + 16 * arguments.size)
        var argumentIndex = 0
        var index = 0
        while (index < format.length) {
            val placeholder = format.indexOf("{}", index)
            if (placeholder < 0) {
                break
            }
            // An escaped placeholder drops the backslash, emits "{}" and uses no argument, so "a
            // \{} {}" with ("x") gives "a {} x".
            if (placeholder > 0 && format[placeholder - 1] == '\\') {
                builder.append(format, index, placeholder - 1).append("{}")
            } else if (argumentIndex < arguments.size) {
                // A null argument prints as "null".
                builder.append(format, index, placeholder).append(arguments[argumentIndex++].toString())
            } else {
                // When the arguments run out, the text and the placeholder are copied unchanged,
                // so "{} {}" with ("x") gives "x {}".
                builder.append(format, index, placeholder + 2)
            }
            index = placeholder + 2
        }
        builder.append(format, index, format.length)
        /**
         * A trailing Throwable is reported only if some argument went unused. "a {}" with ("x",
         * ex) gives "a x" and ex. "a {} {}" with the same arguments gives "a x " plus
         * ex.toString(), and no throwable.
         */
        val throwable = if (lastArgument is Throwable && argumentIndex < arguments.size) lastArgument else null
        return Result(builder.toString(), throwable)
    }
}
