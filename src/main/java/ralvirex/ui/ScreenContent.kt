package ralvirex.ui

import androidx.compose.runtime.Composable
import app.state.LoginState

/**
 * The account screen's content: [MyAccountScreen] with this fragment's click handlers. Until the
 * customer, call-centre and inbox flows have emitted, the login state is unknown, no call centre
 * and no inbox are shown.
 */
@Composable
internal fun RalviRexFragment.ScreenContent(
    customer: LoginState?,
    settings: RalviRexViewModel.CallCenter?,
    hasInbox: Boolean?,
    hasUnreadInboxMessages: Int,
    openSocialMedia: () -> Unit,
    openLegal: () -> Unit,
    openPushSettings: () -> Unit,
) = MyAccountScreen(
    loginState = customer ?: LoginState.Unknown,
    phoneNumber = settings?.numberDisplay,
    phoneDescription = listOfNotNull(settings?.openingHours, settings?.feesInformation)
        .joinToString("\n").ifEmpty { null },
    firstName = null,
    inboxEnabled = hasInbox == true,
    inboxCount = hasUnreadInboxMessages,
    loginClickAction = LoginClickHandler(this),
    myAccountClickAction = MyAccountClickHandler(this),
    orderHistoryClickAction = OrderHistoryClickHandler(this),
    inboxClickAction = InboxClickHandler(this),
    ourServicesClickAction = OurServicesClickHandler(this),
    consultingClickAction = ConsultingNavigation(this),
    mailUsClickAction = MailUsNavigation(this),
    appFeedbackClickAction = AppFeedbackNavigation(this),
    corporateClickAction = { viewModel.onCorporateClicked() },
    socialMediaClickAction = openSocialMedia,
    legalClickAction = openLegal,
    notificationsClickAction = openPushSettings,
    logoutClickAction = LogoutClickHandler(this),
    phoneClickAction = PhoneClickHandler(this),
    changeCountryClickAction = ShowDialogAction(this),
)
