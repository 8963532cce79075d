/*
 * On a corporate click, resolves the country from the environment locale, navigates to that
 * country's base URL plus the configured corporate path, then records a click event.
 */
package ralvirex.ui

import com.ralnenix.ogkit.tracking.api.ClickEvent
import countries.Country

internal class OnCorporateClickedCoroutine(
    private val viewModel: RalviRexViewModel,
) {
    suspend fun invokeSuspend() {
        val environment = viewModel.environmentRepository.getEnvironment()
        // A locale with no matching Country falls back to GERMANY.
        val country = Country.fromLocale(environment.locale) ?: Country.GERMANY
        val corporatePath = viewModel.urlsConfig.corporate
        viewModel.navigator.navigateTo(
            url = country.baseUrl + corporatePath,
        )
        viewModel.trackingDealer.trackEvent(
            ClickEvent("ralvirex_itemCompany"),
        )
    }
}
