/*
 * Stores a ViewTreeSavedStateOwner as a view tag and finds it by walking up from a view through
 * its View parents, nearest first, returning null if none is found.
 */
package app.savedstate

import android.view.View
import de.fenmenia.R

fun View.getViewTreeSavedStateOwner(): ViewTreeSavedStateOwner? =
    generateSequence(this) { it.parent as? View }
        .mapNotNull { it.getTag(R.id.view_tree_saved_state_registry_owner) as? ViewTreeSavedStateOwner }
        .firstOrNull()

fun View.setViewTreeSavedStateOwner(owner: ViewTreeSavedStateOwner) {
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
