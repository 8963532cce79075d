/*
 * Calls LastViewedProductsScreen.LastViewedProductsContent again with the screen, product list and
 * both callbacks captured at construction, needing only a composer at call time. The incoming
 * flags are cast but unused; changed or 1 sets the lowest bit, so 4 becomes 5 before y0_2.T.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import app.util.y0_2
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct

// Recomposes the product list.
class ProductsScreenWrapper(
    val scope: LastViewedProductsScreen,
    val products: List<LastViewedProduct>,
    val onItemClick: li.l_2<in LastViewedProduct, zh.u_2>,
    val onDelete: li.l_2<in LastViewedProduct, zh.u_2>,
    val changed: Int
) : mi.t_2<Any?>(2), li.p_2<Any?, Any?, Any?> {

    override fun u0(composerValue: Any?, flagsValue: Any?): Any? {
        val composer = composerValue as g0.i_2
        (flagsValue as Number).toInt()
        LastViewedProductsScreen.LastViewedProductsContent(
            scope,
            products,
            onItemClick,
            onDelete,
            composer,
            y0_2.T(changed or 1)
        )
        return zh.u_2.a
    }
}
