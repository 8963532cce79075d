package countries

import de.fenmenia.R
import java.util.Locale

/**
 * The shop's countries, in the order the old app listed its language codes (Germany first, the
 * default). Each country's base URL is its shop address; the system property
 * [BACKEND_URL_PROPERTY] points every country at another backend (e.g. the local stand-in),
 * each under its own path, so the countries stay apart.
 */
enum class Country(
    val countryId: String,
    private val shopUrl: String,
    val locale: Locale,
    val audiencesResId: Int,
) {
    GERMANY("Deutschland", "https://www.fenmenia.de/", Locale("de", "DE"), R.array.audiences_de),
    AUSTRIA("Österreich", "https://www.fenmenia.at/", Locale("de", "AT"), R.array.audiences_at),
    NETHERLANDS("Nederland", "https://www.fenmenia.nl/", Locale("nl", "NL"), R.array.audiences_nl),
    FRANCE("France", "https://www.fenmenia.fr/", Locale("fr", "FR"), R.array.audiences_fr),
    ITALY("Italia", "https://www.fenmenia.it/", Locale("it", "IT"), R.array.audiences_it),
    SWITZERLAND_DE("Schweiz", "https://www.fenmenia.ch/de/", Locale("de", "CH"), R.array.audiences_ch),
    SWITZERLAND_FR("Suisse", "https://www.fenmenia.ch/fr/", Locale("fr", "CH"), R.array.audiences_ch),
    RUSSIA("Россия", "https://www.fenmenia.ru/", Locale("ru", "RU"), R.array.audiences_ru),
    SWEDEN("Sverige", "https://www.fenmenia.se/", Locale("sv", "SE"), R.array.audiences_se),
    BELGIUM_NL("België", "https://www.fenmenia.be/nl/", Locale("nl", "BE"), R.array.audiences_be),
    BELGIUM_FR("Belgique", "https://www.fenmenia.be/fr/", Locale("fr", "BE"), R.array.audiences_be),
    CZECHIA("Česko", "https://www.fenmenia.cz/", Locale("cs", "CZ"), R.array.audiences_cz),
    KAZAKHSTAN("Казахстан", "https://www.fenmenia.kz/", Locale("ru", "KZ"), R.array.audiences_kz),
    NORWAY("Norge", "https://www.fenmenia.no/", Locale("nb", "NO"), R.array.audiences_no);

    val baseUrl: String
        get() = System.getProperty(BACKEND_URL_PROPERTY)
            ?.let { it.removeSuffix("/") + "/" + locale.toLanguageTag().lowercase() + "/" }
            ?: shopUrl

    /** The shop's number for this country (the mandant), counted in the order above from 1. */
    val mandantId: Int
        get() = ordinal + 1

    companion object {
        const val BACKEND_URL_PROPERTY = "fenmenia.backend.url"

        /** The country of the locale's language and region, null when the shop has none. */
        fun fromLocale(locale: Locale): Country? =
            values().firstOrNull { it.locale.language == locale.language && it.locale.country == locale.country }
    }
}

fun findCountryByLocale(locale: Locale): Country? = Country.fromLocale(locale)

fun Locale.toCountry(): Country? = Country.fromLocale(this)
