package app.evnono

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.push.optin.AskForPushSystemPermission
import app.push.optin.EvnoNoNavArgs
import app.push.optin.EvnoNoViewModel
import de.fenmenia.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The push opt-in prompt: at app start ([EvnoNoNavArgs.OptInType.PrePush]) the animated hero with
 * the benefit icons, after a checkout ([EvnoNoNavArgs.OptInType.CheckoutPush]) the checkout
 * illustration with the benefit list. "Turn on" opts in, the close button opts out; the prompt
 * closes once the choice is stored.
 */
@Composable
fun EvnoNoScreen(
    isFloating: Boolean,
    padding: PaddingValues,
    type: EvnoNoNavArgs.OptInType,
    onDismissClicked: () -> Unit,
    viewModel: EvnoNoViewModel = koinViewModel { parametersOf(type) },
) {
    val state = viewModel.state.collectAsState().value
    // The view model's effect: the choice is stored, the prompt closes.
    LaunchedEffect(viewModel) {
        viewModel.effects.collect { onDismissClicked() }
    }
    Surface(modifier = Modifier.padding(padding).fillMaxWidth()) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier.fillMaxWidth()) {
                IconButton(
                    onClick = { viewModel.updateEvnoNo(false) },
                    modifier = Modifier.align(Alignment.TopEnd).testTag("pushLayer_button_close"),
                ) {
                    Icon(painterResource(R.drawable.ogkit_ui_close), contentDescription = stringResource(R.string.ftue_evnoNo_buttonLater_android))
                }
            }
            // A floating dialog keeps its hero small; full screen it takes its room.
            val heroHeight = if (isFloating) 160.dp else 240.dp
            when (type) {
                EvnoNoNavArgs.OptInType.PrePush -> {
                    Box(modifier = Modifier.height(heroHeight)) { PrePushHeroImage() }
                    EvnoNoSheet(
                        title = stringResource(R.string.ftue_evnoNo_title),
                        verticalArrangement = Arrangement.Top,
                        acceptPushAction = { viewModel.updateEvnoNo(true) },
                        legalClickAction = { viewModel.onLegalClicked() },
                    ) { PushBenefitIcons(hasDelivery = state.showDeliveryStatus) }
                }
                EvnoNoNavArgs.OptInType.CheckoutPush -> {
                    showIllustration(Modifier.height(heroHeight))
                    EvnoNoSheet(
                        title = stringResource(R.string.pushNotifications_evnoNoAfterCheckout_title),
                        verticalArrangement = Arrangement.Top,
                        acceptPushAction = { viewModel.updateEvnoNo(true) },
                        legalClickAction = { viewModel.onLegalClicked() },
                    ) { showBenefitList(showConfirmation = state.showDeliveryStatus) }
                }
            }
            // Opting in while the system blocks notifications: the system's permission request
            // (or its settings) first, then the prompt closes.
            if (state.showSystemPermissionRequest) {
                AskForPushSystemPermission(onFinished = onDismissClicked)
            }
        }
    }
}
