/*
 * Passes each tab index it receives to the bottom navigation view model.
 */
package de.fenmenia.nga

class TabSelectionHandler(
    val activity: FenmeniaActivity,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        activity.bottomNavigationViewModel.selectTab(index)
    }
}
