/*
 * Selects how a category URL is mapped: PATH prefixes a slash, ABSOLUTE keeps it.
 */
package app.assortment2

enum class CategoryUrlType {
    PATH,
    ABSOLUTE
}
