/*
 * Environment callback, ignoring its argument, that recreates the view model's first tracked
 * activity and resets navigation to the ralvirex destination.
 */
package ralvirex.ui

import com.ralnenix.ogkit.navigation.Navigation
import de.fenmenia.R
import environment.Environment

internal class RecreateAndNavigate(private val fragment: RalviRexFragment) : (Environment) -> Unit {
    override fun invoke(environment: Environment) {
        fragment.viewModel.apply {
            // Restart the tracked activity, then reset navigation to the ralvirex start screen
            val activity = activityListener.activities.firstOrNull()?.reference?.get()
            activity?.apply { recreate() }
            navigator.emit(
                Navigation.Reset(
                    Navigation.JetpackNavigation(
                        R.id.ralvirex,
                        null,
                        url = "fenmenia://ralvirex",
                    )
                )
            )
        }
    }
}
