package de.fenmenia.nga.lastviewedproducts.ui

import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct

// Key of the list item at the given index.
class ProductKeyProvider(val products: List<*>) : mi.t_2<Any?>(1), li.l_2<Any?, Any?> {

    override fun Y(indexValue: Any?): Any? {
        val index = (indexValue as Number).toInt()
        // The product id is the list key. An index outside the list throws, and so does any
        // element that is not a LastViewedProduct.
        val product = products[index] as LastViewedProduct
        return product.id
    }
}
