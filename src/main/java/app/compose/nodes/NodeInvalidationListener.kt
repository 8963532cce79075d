/*
 * Modifier element whose ElementNode ChangeTracker collects when a key it read changes.
 */
package app.compose.nodes

import app.compose.modifier.UiModifier

fun interface NodeInvalidationListener : UiModifier.Element {
    fun onNodeUpdated(node: KeyReadScope)
}
