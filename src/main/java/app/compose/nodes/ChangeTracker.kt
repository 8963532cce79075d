/*
 * Batches changes to provided values and, once the owner finishes applying, refreshes every
 * ElementNode that read a changed key. Pending work is held in two pairs of parallel arrays, one
 * pair for UiNodes and one for ElementNodes. scheduleUpdate registers at most one runAfterApply
 * callback at a time. That callback walks each recorded subtree with collectMatching, clears the
 * arrays, and then calls updateReadValues on the collected nodes.
 */
package app.compose.nodes

import app.compose.collection.GrowableArray
import app.compose.modifier.UiModifier
import app.compose.tree.ElementNode
import app.compose.tree.NodeTraversal
import app.compose.tree.UiNode
import app.compose.tree.UiOwner

class ChangeTracker(val owner: UiOwner) {
    /**
     * True while a callback is pending, so three scheduleUpdate calls before apply register only
     * one callback.
     */
    var scheduled = false

    /**
     * Entry i pairs with layoutNodeKeys[i], so both arrays must grow and clear together.
     */
    val layoutNodes = GrowableArray(arrayOfNulls<ElementNode>(16))

    val layoutNodeKeys = GrowableArray(arrayOfNulls<ProviderKey<*>>(16))

    /**
     * Each UiNode's head is searched for readers of the key at the same index in nodeKeys.
     */
    val nodes = GrowableArray(arrayOfNulls<UiNode>(16))

    val nodeKeys = GrowableArray(arrayOfNulls<ProviderKey<*>>(16))

    fun scheduleUpdate() {
        if (!scheduled) {
            scheduled = true
            owner.runAfterApply {
                // The flag is reset first, so a scheduleUpdate made during this pass registers a
                // fresh callback.
                scheduled = false

                // collect all nodes that read one of the changed keys
                val keys = HashSet<ElementNode>()
                for (index in 0 until nodes.size) {
                    val node = nodes.content[index] as UiNode
                    val key = nodeKeys.content[index] as ProviderKey<*>
                    val mod = node.nodes.head
                    // Detached entries are skipped, but the clear below still drops them.
                    if (mod.isAttached) {
                        collectMatching(mod, key, keys)
                    }
                }
                nodes.clear()
                nodeKeys.clear()

                for (index in 0 until layoutNodes.size) {
                    val node = layoutNodes.content[index] as ElementNode
                    val key = layoutNodeKeys.content[index] as ProviderKey<*>
                    if (node.isAttached) {
                        collectMatching(node, key, keys)
                    }
                }
                layoutNodes.clear()
                layoutNodeKeys.clear()

                // update all affected nodes
                keys.forEach { it.updateReadValues() }
            }
        }
    }

    companion object {
        /**
         * Search all the nodes of type [ElementNode] and filter to find anything
         * matching the provided [key].
         */
        fun collectMatching(node: UiModifier.Node, key: ProviderKey<*>, matching: HashSet<ElementNode>) {
            // The search starts below the given node, at its chain child or else at whatever
            // addChildren pushes, so the node itself is never matched.
            val p = node.node
            check(p.isAttached)
            val stack = GrowableArray(arrayOfNulls<UiModifier.Node>(16))
            val child = p.child

            if (child == null) {
                NodeTraversal.addChildren(stack, p)
            } else {
                stack.add(child)
            }

            outer@ while (stack.isNotEmpty()) {
                val next = stack.removeAt(stack.size - 1) as UiModifier.Node
                // only nodes whose kind mask has bit 0x20 are searched
                if (next.childKindMask and 0x20 != 0) {
                    var current: UiModifier.Node? = next
                    while (current != null) {
                        if (current.kindMask and 0x20 != 0) {
                            if (current is LocalConsumer) {
                                if (current is ElementNode) {
                                    if (current.element is NodeInvalidationListener && current.readKeys.contains(key)) {
                                        // The node is added before the provider check below, so a
                                        // node that both reads and provides the key still counts.
                                        matching.add(current)
                                    }
                                }
                                if (current.keyMatcher().k0(key)) {
                                    // this node provides the key itself, so its subtree is not searched
                                    continue@outer
                                }
                            }
                        }
                        current = current.child
                    }
                }
                // This is skipped once any node in next's chain provides the key, which keeps that
                // provider's subtree out of the search.
                NodeTraversal.addChildren(stack, next)
            }
        }
    }
}
