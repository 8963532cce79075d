package app.logging

import android.util.Log
import app.util.crashReporter
import crashcore.ExceptionLogTask
import crashcore.WrappedTask
import crashcore.WriteLogTask
import logger.AppLogger

class CrashReportingTree : AppLogger.Tree() {
    override fun log(priority: Int, message: String, t: Throwable?) {
        val reporter = crashReporter()
        val core = reporter.core
        val elapsedMillis = System.currentTimeMillis() - core.startTime
        val controller = core.controller
        // Every message is written whatever its priority, stamped with milliseconds since the
        // core's start time.
        controller.backgroundWorker.submit(WriteLogTask(controller, elapsedMillis, message))
        // Only warnings or worse that carry a throwable are also recorded as exceptions, with the
        // calling thread.
        if (t != null && priority >= Log.WARN) {
            val exceptionController = reporter.core.controller
            val thread = Thread.currentThread()
            val timestamp = System.currentTimeMillis()
            val worker = exceptionController.backgroundWorker
            val task = ExceptionLogTask(exceptionController, timestamp, t, thread)
            worker.submit(WrappedTask(task))
        }
    }
}
