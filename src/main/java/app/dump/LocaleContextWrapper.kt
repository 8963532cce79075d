package app.dump

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * Context wrapper whose resources use the locale set through [applyLocale].
 *
 * Applying a locale also makes it the default via [Locale.setDefault].
 */
class LocaleContextWrapper(base: Context) : ContextWrapper(base) {
    private var localeResources: Resources? = null

    fun applyLocale(locale: Locale) {
        // Copied so the base context's configuration is left unchanged.
        val config = Configuration(super.getResources().configuration)
        config.setLocale(locale)
        localeResources = createConfigurationContext(config).resources
        // Changes the process-wide default, affecting formatting everywhere.
        Locale.setDefault(locale)
    }

    /**
     * Base resources until applyLocale has been called.
     */
    override fun getResources(): Resources = localeResources ?: super.getResources()
}
