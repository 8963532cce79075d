package base

import android.app.Application
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * The application's base: it owns the Job that every app-wide coroutine scope shares (served by Koin
 * as `named("application_job")`); a failing child does not cancel the others.
 */
open class BaseApplication : Application() {
    val applicationJob: Job = SupervisorJob()
}
