package countries

import java.util.Locale

/**
 * The shop's countries. The smallest version the push setup needs (the environment issue owns the
 * full list); the mandant id the push backend knows a country by is not in this tree, so it stays
 * null until the full list gives it.
 */
enum class Country(val locale: Locale, val mandantId: Int?) {
    GERMANY(Locale.GERMANY, null);

    companion object {
        fun fromLocale(locale: Locale): Country? = entries.firstOrNull { it.locale == locale }
    }
}
