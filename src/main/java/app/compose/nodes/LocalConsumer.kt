/*
 * Resolves a key to the nearest provided value. read first walks up this node's modifier chain,
 * then each ancestor UiNode from its tail. The first consumer whose keyMatcher claims the key
 * supplies the value; if none does, the key's provider is used.
 */
package app.compose.nodes

import androidx.fragment.app.u_2
import app.compose.tree.NodeHolder
import app.compose.tree.NodeTraversal
import app.compose.tree.UiNode

interface LocalConsumer : KeyReadScope, NodeHolder {
    override fun <T> read(key: DefaultProviderKey<T>): T {
        require(node.isAttached)
        check(node.isAttached)

        var searched = node.parent
        var ancestorNode: UiNode? = NodeTraversal.requireUiNode(this)
        while (ancestorNode != null) {
            // only nodes whose kind mask has bit 0x20 are searched
            if (ancestorNode.nodes.head.childKindMask and 0x20 != 0) {
                while (searched != null) {
                    if (searched.kindMask and 0x20 != 0 && (searched is LocalConsumer)) {
                        if (searched.keyMatcher().k0(key)) {
                            return searched.keyMatcher().n0(key)
                        }
                    }
                    searched = searched.parent
                }
            }
            ancestorNode = ancestorNode.parentNode()
            // A null parent ends the loop with a null chain, which leads to the provider fallback.
            searched = ancestorNode?.nodes?.tail
        }

        return key.provider.invoke()
    }

    /**
     * The default matches no key, so both read and collectMatching pass over consumers that keep
     * it.
     */
    fun keyMatcher(): u_2 = EmptyKeyMatcher
}
