/*
 * Click callback for one list row. It reads the product from a shared reference, reports it
 * through onClick, then launches listState.b() in the given scope.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import d0.p3_2
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ProductClickHandler(
    private val onClick: (LastViewedProduct) -> Unit,
    private val productRef: Ref.ObjectRef<LastViewedProduct>,
    private val scope: CoroutineScope,
    private val listState: p3_2
) : () -> Unit {
    /**
     * If the reference is still null, invoke throws before onClick or the launch runs.
     */
    override fun invoke() {
        // The referenced product is a lateinit local of the composable
        val lastViewedProduct = productRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property lastViewedProduct has not been initialized")
        // onClick runs synchronously first, so an exception from it skips the launch.
        onClick(lastViewedProduct)
        scope.launch { listState.b() }
    }
}
