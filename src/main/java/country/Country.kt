package country

import java.util.Locale

/**
 * The shop's countries, by ISO 3166 code. (Smallest version for the tracking callers; the full
 * country list belongs to the environment's countries.)
 */
enum class Country(val isoCode: String) {
    GERMANY("DE"),
}

/** The country of this locale, or null when the shop has none for it. */
fun Locale.toCountry(): Country? = Country.entries.firstOrNull { it.isoCode == country }
