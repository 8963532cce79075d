/*
 * Claims only its current element's key, compared by identity; n0 returns that element's value and
 * throws for any other key.
 */
package app.compose.nodes

import androidx.fragment.app.u_2

/**
 * Matches only one specific object.
 */
class ElementKeyMatcher(
    var element: ProviderElement<*>,
) : u_2() {
    override fun k0(key: ProviderKey<*>): Boolean =
        key === element.key

    override fun <T> n0(key: DefaultProviderKey<T>): T {
        check(key === element.key)
        @Suppress("UNCHECKED_CAST")
        return element.value as T
    }
}
