/*
 * Lays out the product list. Depending on its flags, u0 either skips or calls w.f_2.a with padding
 * from s0_2.g, an arrangement spaced by the same 8f, and a ProductListContent that carries every
 * constructor field on to the item renderers.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import app.util.s0_2
import d0.p3_2
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct
import el.e0_2
import mi.i0_2

class ProductListScaffold(
    val products: List<LastViewedProduct>,
    val scope: LastViewedProductsScreen,
    val onItemClick: li.l_2<in LastViewedProduct, zh.u_2>,
    val changed: Int,
    val coroutineScope: e0_2,
    val selectedProduct: i0_2<LastViewedProduct>,
    val sheetState: p3_2
) : mi.t_2<Any?>(2), li.p_2<Any?, Any?, Any?> {

    override fun u0(composerValue: Any?, flagsValue: Any?): Any? {
        val composer = composerValue as g0.i_2
        // Flags 2 masks to 2 and skips when composer.s() is true; flags 3 masks to 3 and always
        // builds the list.
        if (((flagsValue as Number).toInt() and 0xb) == 2 && composer.s()) {
            composer.w()
        } else {
            val spacing = 8f
            val verticalArrangement = v.h_2.g(spacing)
            w.f_2.a(
                null,
                null,
                s0_2.g(0.0f, spacing, 0.0f, 48f, 5),
                false,
                verticalArrangement,
                null,
                null,
                false,
                ProductListContent(products, scope, onItemClick, changed, coroutineScope, selectedProduct, sheetState),
                composer,
                24960,
                235
            )
        }
        return zh.u_2.a
    }
}
