/*
 * Describes one selectable environment: base URL, locale, display name and allowed domains, plus
 * the URI, regex matchers and file-name-safe id derived from them.
 */
package environment

import android.net.Uri
import androidx.core.net.toUri
import java.util.Locale

public data class Environment(
    public val baseUrl: String,
    public val auth: Pair<String, String>? = null,
    public val locale: Locale,
    public val displayName: String,
    private val _allowedDomains: List<String>,
    public val configFile: String = "assets://${locale}.json",
    public val overrideId: String? = null
) {
    public val baseUri: Uri by lazy { baseUrl.toUri() }
    /**
     * Each allowed domain, plus the base URL's host, becomes a Regex that must match a whole
     * string.
     */
    public val allowedDomainMatchers: List<Regex> by lazy {
        (_allowedDomains + (baseUri.host ?: "")).map(::Regex)
    }
    /** The URL an app start without a deep link stands for: the shop's start page. */
    public val uscAppUrl: String get() = baseUrl
    public val sanitizedBaseUrl: String = baseUrl.replace(Regex("[/.:]"), "_")
}
