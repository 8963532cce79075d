/*
 * Decides, as one checkout step, whether to send the user to the push opt-in screen after
 * checkout. execute reads the current feature configuration and the opt-in state once each. It
 * schedules navigation on the given scope and returns true only when the after-checkout dialog is
 * enabled and the combined opt-in state is false.
 */
package app.push.optin

import checkout.CheckoutStep
import com.ralnenix.ogkit.push.PushFeatureConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import de.fenmenia.R
import push.optin.EvnoNoRepository

class PushCheckoutCompletedHandler(
    private val evnoNoRepository: EvnoNoRepository,
    configFlow: Flow<PushFeatureConfiguration>,
    private val pushNavigator: EvnoNoNavigator,
    private val coroutineScope: CoroutineScope
) : CheckoutStep {
    override fun priority() = 20
    private val featureConfigurationFlow: Flow<PushFeatureConfiguration> = configFlow
    override suspend fun execute(): Boolean {
        val config = featureConfigurationFlow.first()
        if (config.showOptInDialogAfterCheckout) {
            val optInData = evnoNoRepository.getEvnoNoFlow().first()
            if (!optInData.combinedOptInState) {
                // Navigation runs in a separate coroutine after 300 ms, so execute returns true
                // without waiting for it.
                coroutineScope.launch {
                    delay(300)
                    pushNavigator.navigator.navigate(
                        R.id.evnoNo,
                        EvnoNoNavArgs(EvnoNoNavArgs.OptInType.CheckoutPush),
                        "${pushNavigator.appSchemeProvider.scheme()}checkoutEvnoNo"
                    )
                }
                return true
            }
        }
        return false
    }
}
