/*
 * Maps each Country enum entry to an Environment. The allowed domains for each entry are read from
 * a string-array resource through the held context. Lookups by locale or base URL go through that
 * same mapping. GERMANY serves as the default.
 */
package app.country

import android.content.Context

import countries.Country
import countries.findCountryByLocale

import environment.Environment
import environment.EnvironmentsProvider

import java.util.Locale

class CountryRepository(private val context: Context) : EnvironmentsProvider {
	override fun getEnvironmentForLocale(locale: Locale): Environment? {
		// If no country matches the locale, the result is null instead of the default.
		val country: Country = findCountryByLocale(locale) ?: return null
		return toEnvironment(country)
	}

	/**
	 * The argument is compared with each environment's sanitizedBaseUrl. When nothing matches, the
	 * default environment is returned and no error is raised.
	 */
	override fun findEnvironmentByBaseUrl(baseUrl: String): Environment {
		for (environment in getEnvironments()) {
			if (environment.sanitizedBaseUrl == baseUrl) {
				return environment
			}
		}
		return getDefaultEnvironment()
	}

	/**
	 * Each call builds a new list in enum declaration order and reads resources again for every
	 * entry.
	 */
	override fun getEnvironments(): ArrayList<Environment> {
			val countriesIV = Country.values()
			val countries = ArrayList<Environment>(countriesIV.size)
			for (countryIV in countriesIV) {
				countries.add(toEnvironment(countryIV))
			}
			return countries
	}
	override fun getDefaultEnvironment(): Environment = toEnvironment(Country.GERMANY)

	/**
	 * The countryId becomes the display name, which is also what CountryListProvider sorts by.
	 */
	fun toEnvironment(countryIV: Country): Environment {
		val countryId = countryIV.countryId
		val baseUrl = countryIV.baseUrl
		val audiences = context.resources.getStringArray(countryIV.audiencesResId).toList()
		val locale = countryIV.locale
		return Environment(baseUrl = baseUrl, locale = locale, displayName = countryId, _allowedDomains = audiences)
	}
}
