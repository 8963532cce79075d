package app.logging

import timber.log.Timber

/**
 * The app's logger: every call goes to Timber's planted trees (in release builds the crash-reporting
 * tree). Callers use it under several spellings; `logger` and `instance` are the object itself.
 */
object AppLogger {
    val logger: AppLogger get() = this
    val instance: AppLogger get() = this

    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)
    fun info(t: Throwable, message: String, vararg args: Any?) = Timber.i(t, message, *args)
    fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)
    fun warn(t: Throwable, message: String, vararg args: Any?) = Timber.w(t, message, *args)
    fun log(message: String, vararg args: Any?) = Timber.i(message, *args)
    fun log(t: Throwable) = Timber.w(t)
    fun error(message: String, t: Throwable? = null) = Timber.e(t, message)
    fun error(t: Throwable, message: String, vararg args: Any?) = Timber.e(t, message, *args)
    fun logError(message: String, t: Throwable? = null) = Timber.e(t, message)
    fun logError(t: Throwable, message: String) = Timber.e(t, message)
    fun d(message: String, vararg args: Any?) = Timber.d(message, *args)
    fun i(t: Throwable, message: String, vararg args: Any?) = Timber.i(t, message, *args)
    fun e(t: Throwable) = Timber.e(t)
    fun e(t: Throwable, message: String, vararg args: Any?) = Timber.e(t, message, *args)
}
