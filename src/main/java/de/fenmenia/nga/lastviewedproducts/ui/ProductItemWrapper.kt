/*
 * Repeats a LastViewedProductsScreen.LastViewedProductItem call with the screen, item scope,
 * product and both callbacks captured at construction, so it can run later with just a composer.
 * The flags argument is cast but unused; changed or 1 sets the lowest bit, so 6 becomes 7 before
 * y0_2.T.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import app.util.y0_2
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct

// Recomposes a single product item.
class ProductItemWrapper(
    val scope: LastViewedProductsScreen,
    val lazyItemScope: w.g_2,
    val product: LastViewedProduct,
    val onItemClick: li.l_2<in LastViewedProduct, zh.u_2>,
    val onDelete: li.l_2<in LastViewedProduct, zh.u_2>,
    val changed: Int
) : mi.t_2<Any?>(2), li.p_2<Any?, Any?, Any?> {

    override fun u0(composerValue: Any?, flagsValue: Any?): Any? {
        val composer = composerValue as g0.i_2
        (flagsValue as Number).toInt()
        LastViewedProductsScreen.LastViewedProductItem(
            scope,
            lazyItemScope,
            product,
            onItemClick,
            onDelete,
            composer,
            y0_2.T(changed or 1)
        )
        return zh.u_2.a
    }
}
