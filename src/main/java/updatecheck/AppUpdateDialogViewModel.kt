package updatecheck

import androidx.lifecycle.ViewModel

/**
 * The view model of the update-check dialog, over the update check's [feature]; the AppUpdate
 * contributor registers it.
 */
class AppUpdateDialogViewModel(val feature: Feature) : ViewModel()
