/*
 * App update states; RequiredUpdate carries a FutureIntent for AppUpdateActivity.
 */
package appupdate

import app.util2.FutureIntent
import com.ralnenix.ogkit.update.AppUpdateActivity

sealed class AppUpdateState {
    data class RequiredUpdate(val futureIntent: FutureIntent<AppUpdateActivity>) : AppUpdateState()
}
