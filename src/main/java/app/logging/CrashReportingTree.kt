package app.logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashReportingTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val reporter = FirebaseCrashlytics.getInstance()
        // Every message is written whatever its priority; Crashlytics stamps it with the time
        // since its start.
        reporter.log(message)
        // Only warnings or worse that carry a throwable are also recorded as exceptions, with the
        // calling thread.
        if (t != null && priority >= Log.WARN) {
            reporter.recordException(t)
        }
    }
}
