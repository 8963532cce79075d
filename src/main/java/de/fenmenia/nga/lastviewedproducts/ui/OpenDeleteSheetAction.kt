/*
 * Per-item callback: Y type-checks its argument, then launches a new ShowDeleteSheetCoroutine for
 * the product captured at construction.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import d0.p3_2
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct
import el.e0_2
import mi.i0_2

class OpenDeleteSheetAction(
    val coroutineScope: e0_2,
    val selectedProduct: i0_2<LastViewedProduct>,
    val product: LastViewedProduct,
    val sheetState: p3_2
) : mi.t_2<Any?>(1), li.l_2<Any?, Any?> {

    override fun Y(value: Any?): Any? {
        // The passed product is only checked; the captured one is used.
        value as LastViewedProduct
        // A new coroutine object is built on each call, so each run starts at label 0.
        sg.e_2.x(coroutineScope, null, 0, ShowDeleteSheetCoroutine(selectedProduct, product, sheetState, null), 3)
        return zh.u_2.a
    }
}
