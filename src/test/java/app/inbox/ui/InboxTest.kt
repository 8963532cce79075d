/*
 * Covers the inbox overview and a single message over the message center's messages. `setUp`
 * starts the backend and the app, clears the session uri, grants the notification permission,
 * resumes an activity and waits for Airship to take off. The first test checks the message order,
 * the read flags and the unread count. It then checks that both the list and a push open the same
 * three-step navigation, and that an opted-out empty inbox can opt in again. The second test
 * checks a native message's sections, that opening marks it read, the web view state for HTML, and
 * link and delete handling on the fragment screen.
 */
package app.inbox.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.inbox.data.InboxRepository
import app.session.SessionRepository
import backend.BackendStandIn
import cache.CacheResult
import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageUIElement.Layout
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import androidx.core.os.bundleOf
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import com.urbanairship.messagecenter.MessageCenter
import de.fenmenia.R
import de.fenmenia.nga.AndroidStart
import de.fenmenia.nga.awaitTrue
import de.fenmenia.nga.firstOf
import de.fenmenia.nga.koinGet
import de.fenmenia.nga.stopApp
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import push.optin.EvnoNoRepository
import resource.Resource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J27 and J28: the inbox overview and a message, over the message center stand-in's messages. */
@RunWith(AndroidJUnit4::class)
class InboxTest {
    /**
     * The Robolectric application; its shadow receives the permission grant.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        BackendStandIn.start()
        // The app's start as Android runs it: the inbox contributor from the manifest, Airship's
        // take-off by its initializer, the app graph's inbox navigator and opt-in lines.
        AndroidStart.start()
        koinGet<SessionRepository>().updateUri(null)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Granted first, then resumed, so the app reads the granted permission on resume.
        Robolectric.buildActivity(Activity::class.java).setup()
        awaitTrue { UAirship.isFlying }
    }

    @After
    fun tearDown() = stopApp()

    /**
     * Read right after an action, so each action must have emitted its navigation by the time it
     * returns.
     */
    private fun lastNavigation() = koinGet<UrlNavigator>().navigationEvents.replayCache.last().value

    @Test
    fun overviewListsMessagesNewestFirstThenEmptyWithTheOptInOffer() {
        val viewModel = koinGet<InboxOverviewViewModel>()
        // The overview loads asynchronously; its state is read only after it holds messages.
        awaitTrue { viewModel.state.value is InboxState.InboxWithMessages }
        val messages = (viewModel.state.value as InboxState.InboxWithMessages).messages
        assertEquals(listOf("msg-winter-sale", "msg-order-shipped", "msg-welcome"), messages.map { it.messageId })
        // In the same order as the ids: only msg-welcome is read.
        assertEquals(listOf(false, false, true), messages.map { it.isRead })
        // firstOf suspends until the unread count emits 2.
        assertEquals(2, firstOf(koinGet<InboxRepository>().unreadCount.filter { it == 2 }))

        // A message opens over the account screen and the overview, from the list and from a push.
        val pushManager = UAirship.shared().pushManager
        // The push carries msg-welcome in its actions extra, so opening it should lead to that
        // message.
        val push = PushMessage(bundleOf(PushMessage.EXTRA_ALERT to "Welcome", PushMessage.EXTRA_ACTIONS to """{"^mc":"msg-welcome"}"""))
        // Pairs an opening action with the message id it must lead to; both must produce the same
        // navigation stack.
        for ((open, id) in listOf({ viewModel.handleAction(InboxEvent.OnMessageClicked(messages[1])) } to "msg-order-shipped",
                { pushManager.openNotification(pushManager.deliverPush(push)!!) } to "msg-welcome")) {
            open()
            val stack = (lastNavigation() as Navigation.CompositeNavigation).navigations
            // The stack's third navigation carries the message's arguments.
            assertEquals(listOf(R.id.ralvirex, R.id.inboxOverview, R.id.inboxMessage), stack.map { it.id })
            assertEquals(id, InboxMessageFragmentArgs.fromBundle(stack[2].arguments!!).messageId)
        }

        // Opted out and every message gone: the empty state offers the opt-in, which takes it.
        val optIn = koinGet<EvnoNoRepository>()
        runBlocking { optIn.setEvnoNoState(false) }
        // Deletes every current message by id in one call.
        MessageCenter.shared().inbox.run { deleteMessages(getMessages().map { it.messageId }.toSet()) }
        // Data-class equality, so both flags must match.
        awaitTrue { viewModel.state.value == InboxState.EmptyInbox(evnoNo = false, showSystemPermissionDialog = false) }
        viewModel.handleAction(InboxEvent.OnDismissClicked)
        awaitTrue { viewModel.state.value == InboxState.EmptyInbox(evnoNo = true, showSystemPermissionDialog = false) }
    }

    @Test
    fun aNativeMessageShowsItsSectionsIsMarkedReadAndCanBeDeleted() {
        val repository = koinGet<InboxRepository>()
        // The message view model looks up its message, so the test waits until the repository has
        // it.
        awaitTrue { repository.findMessageById("msg-winter-sale") != null }
        // parametersOf hands the message id to the view model's Koin definition.
        val viewModel = GlobalContext.get().get<InboxViewModel> { parametersOf("msg-winter-sale") }
        awaitTrue { viewModel.uiState.value is Resource.Ready }

        // Ready wraps a CacheResult, whose Success value is the screen's UI state.
        val shown = ((viewModel.uiState.value as Resource.Ready).value as CacheResult.Success).value
        val model = (shown as InboxMessageUiState.NativeMessage).nativeMessageModel
        assertEquals(listOf(Layout.ImageTitleTextButton::class, Layout.TitleImages::class), model.sections.map { it::class })
        assertEquals("https://www.fenmenia.de/sale/", (model.sections[0] as Layout.ImageTitleTextButton).button.url)
        assertEquals(listOf("Offer valid while stocks last."), model.footnotes)
        assertEquals("Winter sale: up to 50 % off", viewModel.searchQuery.value)
        // Loading the message is enough to mark it read.
        assertTrue(repository.findMessageById("msg-winter-sale")!!.isRead)

        // A plain HTML body is shown in the web view.
        val plain = GlobalContext.get().get<InboxViewModel> { parametersOf("msg-order-shipped") }
        // A message without native sections ends in the WebView state instead.
        awaitTrue { plain.uiState.value is Resource.WebView }

        // On its screen: a link navigates; delete asks, removes the message and goes back.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = host.get()
        // The arguments bundle is built the way navigation would pass it.
        val screen = InboxMessageFragment().apply { arguments = InboxMessageFragmentArgs("msg-winter-sale").getArguments() }
        // commitNow attaches the fragment before the actions below use it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        OnMessageLinkClick(screen)(Uri.parse("https://www.fenmenia.de/sale/"))
        assertEquals("https://www.fenmenia.de/sale/", (lastNavigation() as Navigation.JetpackNavigation).url)
        ShowDeleteDialogAction(screen)()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The fragment is alone in its host, so going back finishes the activity.
        awaitTrue { activity.isFinishing }
        assertEquals(null, repository.findMessageById("msg-winter-sale"))
        // Checks the underlying message center inbox as well as the repository's lookup.
        assertFalse(repository.dataSource.inbox.getMessages().any { it.messageId == "msg-winter-sale" })
        // Its screen ends with the test, not in the next one.
        host.destroy()
    }
}
