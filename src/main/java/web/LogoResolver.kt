package web

/**
 * Resolves the toolbar title (or logo name) for a page url; null when it has none.
 */
interface LogoResolver {
    fun resolveLogo(url: String): String?
}
