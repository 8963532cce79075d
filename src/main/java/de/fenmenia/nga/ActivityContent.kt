/*
 * Provides Compose content as a plain function of a Composer and a change mask. It either skips to
 * the end of its group or draws the bottom navigation bar from the entries held in the given
 * state, and tab selections are handed on to the activity.
 */
package de.fenmenia.nga

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import bottomnav.BottomNavBar
import app.bottomnavigation.BottomNavigationViewEntry

class ActivityContent(
    state: MutableState<List<BottomNavigationViewEntry>>,
    private val activity: FenmeniaActivity,
) : Function2<Composer, Int, Unit> {
    /**
     * Stored as read-only State because this class only reads the list; writing it is left to
     * whoever holds the MutableState that was passed in.
     */
    private val state: State<List<BottomNavigationViewEntry>> = state

    override fun invoke(composer: Composer, int: Int) {
        // Skip recomposition when nothing changed and the composer allows skipping.
        if ((int and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reads the current list from the state on every call, and creates a new
            // TabSelectionHandler around the activity each time the bar is drawn.
            BottomNavBar(
                state.value,
                TabSelectionHandler(activity),
                composer,
                8,
            )
        }
    }
}
