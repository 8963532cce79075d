/*
 * For a given index, looks up the product and wraps it in a new OpenDeleteSheetAction bound to the
 * shared coroutine scope, selection holder and sheet state. It passes both, with onItemClick, to
 * LastViewedProductsScreen.LastViewedProductItem. f0 first folds the item scope and index into the
 * change flags, then skips or renders.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import d0.p3_2
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct
import el.e0_2
import mi.i0_2

class ProductItemContent(
    val products: List<*>,
    val screen: LastViewedProductsScreen,
    val onItemClick: li.l_2<in LastViewedProduct, zh.u_2>,
    val changed: Int,
    val coroutineScope: e0_2,
    val selectedProduct: i0_2<LastViewedProduct>,
    val sheetState: p3_2
) : mi.t_2<Any?>(4), li.r_2<Any?, Any?, Any?, Any?, Any?> {

    override fun f0(scopeValue: Any?, indexValue: Any?, composerValue: Any?, flagsValue: Any?): Any? {
        val itemScope = scopeValue as w.g_2
        val index = (indexValue as Number).toInt()
        val composer = composerValue as g0.i_2
        val flags = (flagsValue as Number).toInt()
        var dirty: Int
        if ((flags and 0xe) == 0) {
            dirty = (if (composer.H(itemScope)) 4 else 2) or flags
        } else {
            dirty = flags
        }
        if ((flags and 0x70) == 0) {
            dirty = dirty or if (composer.i(index)) 32 else 16
        }
        // E.g. flags 128 with both checks false gives 2 | 128 | 16 = 146, which skips when
        // composer.s() is true; flags 0 gives 18 and renders.
        if ((dirty and 0x2db) == 146 && composer.s()) {
            composer.w()
        } else {
            g0.f0_2.a
            val product = products[index] as LastViewedProduct
            val itemFlags = dirty and 0xe
            val deleteAction = OpenDeleteSheetAction(coroutineScope, selectedProduct, product, sheetState)
            // Changed 16 becomes 128, which the 0x380 mask keeps; with itemFlags 4 the call gets
            // 132.
            val shiftedChanged = changed shl 3
            LastViewedProductsScreen.LastViewedProductItem(
                screen,
                itemScope,
                product,
                onItemClick,
                deleteAction,
                composer,
                (itemFlags and 0xe) or (itemFlags and 0x70) or (shiftedChanged and 0x380) or (shiftedChanged and 0xe000)
            )
        }
        return zh.u_2.a
    }
}
