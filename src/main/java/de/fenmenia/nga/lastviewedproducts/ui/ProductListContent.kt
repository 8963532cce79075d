/*
 * Fills the lazy list: Y hands listScope.a the product count, a key lookup and a content-type
 * lookup over the same products list, plus a ProductItemContent renderer wrapped by n0.b_2.c. All
 * three index into products, so they must see one list; every other field is only forwarded to the
 * renderer.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import d0.p3_2
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct
import el.e0_2
import mi.i0_2
import w.p0_2

// Adds one item per product to the lazy list.
class ProductListContent(
    val products: List<LastViewedProduct>,
    val screen: LastViewedProductsScreen,
    val onItemClick: li.l_2<in LastViewedProduct, zh.u_2>,
    val changed: Int,
    val coroutineScope: e0_2,
    val selectedProduct: i0_2<LastViewedProduct>,
    val sheetState: p3_2
) : mi.t_2<Any?>(1), li.l_2<Any?, Any?> {

    override fun Y(scopeValue: Any?): Any? {
        val listScope = scopeValue as p0_2
        listScope.a(
            products.size,
            ProductKeyProvider(products),
            ProductContentTypeProvider(products),
            n0.b_2.c(
                -632812321,
                ProductItemContent(products, screen, onItemClick, changed, coroutineScope, selectedProduct, sheetState),
                true
            )
        )
        return zh.u_2.a
    }
}
