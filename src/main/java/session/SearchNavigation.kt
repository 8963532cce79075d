package session

/**
 * Opens the search screen (the toolbar's search action).
 */
interface SearchNavigation {
    fun openSearch()
}
