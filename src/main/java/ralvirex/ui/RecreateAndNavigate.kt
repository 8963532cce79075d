package ralvirex.ui

import com.ralnenix.ogkit.navigation.Navigation
import de.fenmenia.R
import environment.Environment

private class RecreateAndNavigate(private val fragment: RalviRexFragment) : (Environment) -> Unit {
    override fun invoke(environment: Environment) {
        fragment.viewModel.apply {
            // Restart the tracked activity, then reset navigation to the ralvirex start screen
            val activity = activityListener.activity.firstOrNull()?.ref?.get()
            // Only the first tracked activity is recreated. If none is tracked or its reference is
            // cleared, only the navigation reset runs.
            activity?.apply { recreate() }
            navigator.emit(
                Navigation.ResetNavigation(
                    Navigation.JetpackNavigation(
                        R.id.ralvirex,
                        null,
                        jetpackUrl = "fenmenia://ralvirex",
                    )
                )
            )
        }
    }
}
