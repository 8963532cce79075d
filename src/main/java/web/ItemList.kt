package web

/**
 * Wraps the items in a plain field so Java sees it without a getter.
 */
internal class ItemList(
    @JvmField val items: List<ListItem>
)
