/*
 * Claims no key; n0 throws IllegalStateException, so read must never reach it.
 */
package app.compose.nodes

import androidx.fragment.app.u_2

/**
 * Matches nothing.
 */
object EmptyKeyMatcher : u_2() {
    override fun <T> n0(key: DefaultProviderKey<T>): T {
        error("")
    }

    override fun k0(key: ProviderKey<*>): Boolean =
        false
}
