/*
 * Builds the ordered list of selectable countries: the default environment comes first, followed
 * by the environments from the provider. The provider's list is first passed through
 * selectFirstPerLocale, and any entry with the default's locale is dropped. Entries that share the
 * default's language come before the others, and each group is sorted by display name.
 */
package app.country

import environment.Environment
import environment.EnvironmentListProvider
import environment.EnvironmentRepository
import environment.EnvironmentsProvider
import environment.selectFirstPerLocale

import java.util.Locale

class CountryListProvider(
	private val defaultCountry: EnvironmentRepository,
	private val countryRepository: EnvironmentsProvider,
) : EnvironmentListProvider {

	override fun getEnvironments(): List<Environment> {
		val defaultEnvironment = defaultCountry.getEnvironment()
		val countryByLocale = countryRepository.getEnvironments().selectFirstPerLocale()
		val countryLanguage = defaultEnvironment.locale.language
		return buildList {
			// The default always sits at index 0, even when the provider returns nothing.
			add(defaultEnvironment)

			// Countries sharing the default country's language come first, the rest by display name.
			val recommendedCountry = countryByLocale
				.filter { it.locale != defaultEnvironment.locale }
				.sortedWith { first, second ->
					when {
						// With a de_DE default, de_AT sorts before fr_FR. Two entries in the same
						// group, such as de_AT and de_CH, fall through to display-name order.
						first.locale.language == Locale(countryLanguage).language && second.locale.language != Locale(countryLanguage).language -> -1
						second.locale.language == Locale(countryLanguage).language && first.locale.language != Locale(countryLanguage).language -> 1
						else -> first.displayName.compareTo(second.displayName)
					}
				}
			addAll(recommendedCountry)
		}
	}
}
