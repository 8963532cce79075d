/*
 * Builds the account screen as one Compose column: a header chosen by the login state, five titled
 * sections of tappable rows, an optional logout button and a grey footer text. MyAccountScreen
 * keeps no state of its own. Labels come from string resources, and every tap is handed back
 * through a callback parameter, so the caller decides what happens. Greeting, LoginSection,
 * LogoutButton and ShowGreyText are the pieces it places, and test tags give UI tests stable
 * handles on rows and buttons.
 */
package ralvirex.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.fenmenia.R

import app.state.LoginState

/**
 * The header reads the name from loginState, while the separate firstName parameter feeds only the
 * grey footer, so the two may differ. loginClickAction is wired only while logged out, and
 * logoutClickAction only while logged in.
 */
@Composable
fun MyAccountScreen(
    loginState: LoginState,
    phoneNumber: String?,
    phoneDescription: String?,
    firstName: String?,
    inboxEnabled: Boolean,
    inboxCount: Int,
    loginClickAction: () -> Unit,
    myAccountClickAction: () -> Unit,
    orderHistoryClickAction: () -> Unit,
    inboxClickAction: () -> Unit,
    ourServicesClickAction: () -> Unit,
    consultingClickAction: () -> Unit,
    mailUsClickAction: () -> Unit,
    appFeedbackClickAction: () -> Unit,
    corporateClickAction: () -> Unit,
    socialMediaClickAction: () -> Unit,
    legalClickAction: () -> Unit,
    notificationsClickAction: () -> Unit,
    logoutClickAction: () -> Unit,
    phoneClickAction: () -> Unit,
    changeCountryClickAction: () -> Unit
) = Column {
    // Logged out shows the login button, logged in shows a greeting, and the unknown state shows a
    // plain 24 dp gap instead of either control.
    when (loginState) {
        LoginState.LoggedOut -> LoginSection(loginClickAction)
        is LoginState.LoggedIn -> when {
            // A null or blank first name, for example "  ", gets the same 24 dp gap as the unknown
            // state rather than a greeting with an empty name.
            loginState.firstName.isNullOrBlank() -> Spacer(
                modifier = Modifier
                    .height(24.dp)
            )
            else -> Greeting(firstName = loginState.firstName)
        }
        LoginState.Unknown -> Spacer(
            modifier = Modifier
                .height(24.dp)
        )
    }
    TitledSection(title = stringResource(id = R.string.ralvirex_sectionMyData)) {
        TitledItem(
            text = stringResource(id = R.string.ralvirex_itemMyAccount),
            testTag = "ralvirex_listItem_myAccount",
            action = myAccountClickAction
        )
        TitledItem(
            text = stringResource(id = R.string.ralvirex_itemOrderHistory),
            testTag = "ralvirex_listItem_orderHistory",
            action = orderHistoryClickAction
        )
        // When the inbox feature is off, the row is left out entirely, whatever the count.
        if (inboxEnabled) {
            // A count of 0 or below is passed as null instead of "0", while a count of 3 becomes
            // "3".
            val inboxCountText = if (inboxCount > 0) inboxCount.toString() else null

            TitledItem(
                text = stringResource(id = R.string.inbox_overview_title),
                testTag = "ralvirex_listItem_inbox",
                trailingText = inboxCountText,
                action = inboxClickAction
            )
        }
    }
    TitledSection(title = stringResource(id = R.string.ralvirex_sectionCustomerService)) {
        TitledItem(
            text = stringResource(id = R.string.ralvirex_itemOurServices),
            testTag = "ralvirex_listItem_services",
            action = ourServicesClickAction
        )
        TitledItem(
            text = stringResource(id = R.string.ralvirex_itemConsulting),
            testTag = "ralvirex_listItem_consulting",
            action = consultingClickAction
        )
        TitledItem(
            text = stringResource(id = R.string.ralvirex_itemMailUs),
            testTag = "ralvirex_listItem_mail",
            action = mailUsClickAction
        )
        // The call-center row exists only for a non-null number, and the number itself is the row
        // label; phoneDescription may still be null as the subtitle.
        phoneNumber?.let { number ->
            TitledItem(
                text = number,
                testTag = "ralvirex_listItem_callCenter",
                subtitle = phoneDescription, action = phoneClickAction
            )
        }
    }
    TitledSection(title = stringResource(id = R.string.ralvirex_sectionFenmeniaApp)) {
        TitledItem(
            text = stringResource(id = R.string.ralvirex_itemSendFeedback),
            testTag = "ralvirex_listItem_feedback",
            action = appFeedbackClickAction
        )
    }
    TitledSection(title = stringResource(id = R.string.ralvirex_sectionAbout)) {
        TitledItem(
            text = stringResource(id = R.string.ralvirex_itemSocialMedia),
            testTag = "ralvirex_listItem_social",
            action = socialMediaClickAction
        )
        TitledItem(
            text = stringResource(id = R.string.ralvirex_itemCompany),
            testTag = "ralvirex_listItem_corporate",
            action = corporateClickAction
        )
        TitledItem(
            text = stringResource(id = R.string.ralvirex_itemLegal),
            testTag = "ralvirex_listItem_legal",
            action = legalClickAction
        )
    }
    // The last section drops its bottom padding, so the logout button's own 24 dp top padding sets
    // the gap below it.
    TitledSection(
        title = stringResource(id = R.string.ralvirex_sectionSettings),
        bottomPadding = 0.dp
    ) {
        TitledItem(
            text = stringResource(id = R.string.ralvirex_itemNotifications_android),
            testTag = "ralvirex_listItem_pushSettings",
            action = notificationsClickAction
        )
        TitledItem(
            text = stringResource(id = R.string.ralvirex_itemChangeCountry),
            testTag = "ralvirex_listItem_changeTenant",
            action = changeCountryClickAction
        )
    }
    // Only LoggedIn gets a logout button; LoggedOut and Unknown get none.
    if (loginState is LoginState.LoggedIn) {
        LogoutButton(logoutClickAction)
    }
    when {
        // A single-branch when that acts as an if. A null name shows nothing, but an empty string
        // still adds the 48 dp spacer and an empty caption.
        firstName != null -> ShowGreyText(text = firstName)
    }

    Spacer(
        modifier = Modifier
            .height(48.dp)
    )
}

/**
 * Emits a spacer and a text with no wrapper, so inside the caller's Column they stack vertically.
 * The 48 dp spacer separates the caption from the content above it.
 */
@Composable
fun ShowGreyText(text: String) {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
    )
    Text(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth(),
        text = text,
        color = colorResource(id = R.color.fenmenia_grey_75),
        style = MaterialTheme.typography.caption
    )
}

/**
 * The 88 dp minimum height matches LoginSection, so both headers share the same frame. Box stacks
 * its children, so the divider is drawn over the bottom edge rather than below the text.
 */
@Composable
fun Greeting(firstName: String) = Box(
    modifier = Modifier
        .heightIn(min = 88.dp)
        .fillMaxWidth()
) {
    Text(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .align(Alignment.Center),
        text = stringResource(id = R.string.ralvirex_greeting, firstName),
        style = MaterialTheme.typography.h6
    )
    Divider(
        modifier = Modifier
            .align(Alignment.BottomCenter),
        color = colorResource(id = R.color.fenmenia_grey_50),
        thickness = 1.dp
    )
}

/**
 * The default onClick does nothing. The min height and bottom divider mirror Greeting.
 */
@Composable
fun LoginSection(
    onClick: () -> Unit = {}
) = Box(modifier = Modifier.heightIn(min = 88.dp).fillMaxWidth()) {
    // Padding is applied before fillMaxWidth, so the button fills the width that remains after 16
    // dp on each side.
    Button(
        onClick = onClick,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .align(Alignment.Center)
            .fillMaxWidth()
            .testTag("ralvirex_button_login"),
        content = AuthButtons.loginButton
    )
    Divider(
        color = colorResource(id = R.color.fenmenia_grey_50),
        thickness = 1.dp,
        modifier = Modifier
            .align(Alignment.BottomCenter)
    )
}

/**
 * The Box takes the full width and centers its content at the top, so the outlined button keeps
 * its own width and sits horizontally centered.
 */
@Composable
fun LogoutButton(
    onClick: () -> Unit = {}
) = Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .padding(top = 24.dp)
            .testTag("ralvirex_button_logout"),
        content = AuthButtons.logoutButton
    )
}
