/*
 * Same body as DeleteProductAction: H passes the captured product to onDelete.Y and returns
 * zh.u_2.a.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct

class SelectProductAction(
    val onDelete: li.l_2<in LastViewedProduct, zh.u_2>,
    val product: LastViewedProduct
) : mi.t_2<Any?>(0), li.a_2<Any?> {

    override fun H(): Any? {
        onDelete.Y(product)
        return zh.u_2.a
    }
}
