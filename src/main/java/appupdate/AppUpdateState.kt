package appupdate

import app.util2.FutureIntent

/**
 * RequiredUpdate is the only subtype, and it carries the intent for AppUpdateActivity.
 */
sealed class AppUpdateState {
    data class RequiredUpdate(val futureIntent: FutureIntent<AppUpdateActivity>) : AppUpdateState()
}
