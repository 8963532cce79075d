package session

/**
 * The app bar's controls: its search action opens the search screen.
 */
class SessionController(private val searchNavigation: SearchNavigation) {
    fun onSearchClicked() {
        searchNavigation.openSearch()
    }
}
