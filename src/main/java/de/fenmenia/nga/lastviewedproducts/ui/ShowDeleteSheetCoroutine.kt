/*
 * Coroutine body that stores product into selectedProduct.a and then calls p3_2.a on sheetState,
 * run as a two-step state machine in label. u0 starts a run by building a fresh instance through i
 * and calling its k with zh.u_2.a. k performs the step that the current label selects.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import app.util.u0_2
import d0.p3_2
import d0.q3_2
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct
import el.e0_2
import mi.i0_2

// Remembers the product to delete and opens the sheet.
@fi.e_2(
    c = "de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsFragment\$LastViewedProductsScreen\$2\$1\$2\$1\$1",
    f = "LastViewedProductsFragment.kt",
    l = [237],
    m = "invokeSuspend"
)
class ShowDeleteSheetCoroutine(
    val selectedProduct: i0_2<LastViewedProduct>,
    val product: LastViewedProduct,
    val sheetState: p3_2,
    completion: di.d_2<in ShowDeleteSheetCoroutine>?
) : fi.i_2(2, completion as di.d_2<Any?>?), li.p_2<Any?, Any?, Any?> {
    var label = 0

    override fun k(result: Any?): Any? {
        val suspended = ei.a_2.COROUTINE_SUSPENDED
        // 0 is the first entry and 1 is the entry after the sheet call; any other value throws.
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            u0_2.r(result)
        } else {
            u0_2.r(result)
            selectedProduct.a = product
            val state = sheetState
            // Set before the call, so a later k with label 1 neither reassigns selectedProduct nor
            // calls p3_2.a again.
            this.label = 1
            val swipeState = state.c
            val halfExpanded = q3_2.HalfExpanded
            // Half expanded when the sheet offers that state, fully expanded otherwise
            val animation = p3_2.a(
                state,
                if (!swipeState.d().containsKey(halfExpanded)) q3_2.Expanded else halfExpanded,
                this
            )
            // Returns the marker only when p3_2.a returned it; any other value falls through to
            // zh.u_2.a.
            if ((if (animation != suspended) zh.u_2.a else animation) == suspended) {
                return suspended
            }
        }
        return zh.u_2.a
    }

    override fun u0(scopeValue: Any?, completion: Any?): Any? {
        return (i(scopeValue as e0_2?, completion as di.d_2<*>) as ShowDeleteSheetCoroutine).k(zh.u_2.a)
    }

    @Suppress("UNCHECKED_CAST")
    override fun i(value: Any?, completion: di.d_2<*>): di.d_2<zh.u_2> {
        // The scope argument is dropped; only the captured fields and completion carry over, with
        // label back at 0.
        return ShowDeleteSheetCoroutine(
            selectedProduct,
            product,
            sheetState,
            completion as di.d_2<Any?>
        ) as di.d_2<zh.u_2>
    }
}
