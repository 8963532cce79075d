package de.fenmenia.nga.lastviewedproducts.ui

// Content type of the list item at the given index; always none.
class ProductContentTypeProvider(val products: List<*>) : mi.t_2<Any?>(1), li.l_2<Any?, Any?> {

    override fun Y(indexValue: Any?): Any? {
        val index = (indexValue as Number).toInt()
        // The element is read only so an out-of-range index throws as it does for keys.
        products[index]
        return null
    }
}
