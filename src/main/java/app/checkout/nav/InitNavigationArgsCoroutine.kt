/*
 * Flags success immediately when the starting URL already matches a configured success pattern,
 * and otherwise leaves wasSuccessful untouched.
 */
package app.checkout.nav

import checkout2.CheckoutWebArgs
import com.ralnenix.ogkit.checkout.CheckoutActivityViewModel
import kotlinx.coroutines.flow.first

suspend fun initNavigationArgsCoroutine(
        viewModel: CheckoutActivityViewModel,
        navigationArgs: CheckoutWebArgs,
) {
    // first() suspends until the config flow emits once.
    val config = viewModel.configFlow.first()
    if (config.successUrls.any { it.matches(navigationArgs.url) }) {
        viewModel.wasSuccessful.value = true
    }
}
