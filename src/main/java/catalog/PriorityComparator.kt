/*
 * Orders contributors by ascending priority, so lower values contribute first.
 */
package catalog

class PriorityComparator : Comparator<CatalogContributor> {
    override fun compare(o1: CatalogContributor, o2: CatalogContributor): Int {
        return o1.priority().compareTo(o2.priority())
    }
}
