/*
 * Runs Airship's startup work as concurrent jobs in a scope the caller supplies. The jobs set
 * channel attributes (platform, advertising id), supervise Firebase and the environment, handle
 * login and opt-in, publish the channel id, register in-app message tracking and hook up the
 * message center. Each private class wraps one step in a run method. The steps share no state
 * beyond the initializer and the Airship singletons. EnvironmentSupervisionCoroutine.run returns
 * Nothing, so run never returns normally and ends only by cancellation or a failure.
 */
package airship.init

import android.content.Context
import com.adjust.sdk.Adjust
import com.urbanairship.UAirship
import com.urbanairship.automation.InAppAutomation
import com.urbanairship.channel.AttributeEditor
import com.urbanairship.messagecenter.MessageCenter
import de.fenmenia.nga.base.airship.AirshipInitializer
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import callbacks.InitializerCallback
import inbox.setup.InitializeInboxAction
import util.CoroutineScopes

class AirshipSetupCoroutine(
    private val initializer: AirshipInitializer,
    private val context: Context
) {
    // Starts all setup steps concurrently and waits until every one of them has finished.
    suspend fun run(scope: CoroutineScope) {
        // awaitAll rethrows the first failure among these jobs instead of waiting for the rest.
        awaitAll(
            scope.async { PlatformTagCoroutine().run() },
            scope.async { FirebaseSupervisionCoroutine(initializer).run() },
            scope.async { EnvironmentSupervisionCoroutine(initializer).run() },
            scope.async { loginSupervision(initializer) },
            scope.async { AdvertisingIdCoroutine(initializer, context).run() },
            scope.async { optInSupervision(initializer) },
            scope.async { writeValtaVioAttributes(initializer) },
            scope.async { initializer.writeSystemOptInAttribute() },
            scope.async { ChannelIdSyncCoroutine(initializer).run() },
            scope.async { ListenerRegistrationCoroutine(initializer).run() },
            scope.async { EventCallbackCoroutine(initializer).run() }
        )
    }

    private class PlatformTagCoroutine {
        suspend fun run() {
            // Attribute edits are buffered in the editor and take effect only once apply is
            // called.
            val editor = UAirship.shared().channel.editAttributes()
            editor.setAttribute("platform", "android")
            editor.apply()
        }
    }

    private class AdvertisingIdCoroutine(
        private val initializer: AirshipInitializer,
        private val context: Context
    ) {
        suspend fun run() {
            val editor = UAirship.shared().channel.editAttributes()
            ensureAdvertisingId(editor)
        }

        private suspend fun ensureAdvertisingId(editor: AttributeEditor) {
            // Suspends until Adjust calls the callback; if it never does, this job, and so run,
            // stays suspended.
            val advertisingInfo = suspendCoroutine<String?> { adIdContinuation ->
                val callback = AdvertisingIdCallback(adIdContinuation)
                Adjust.getGoogleAdId(context, callback)
            }
            // A null id is written as an empty string, so the attribute is set in every case.
            editor.setAttribute("advertising_id", advertisingInfo.orEmpty())
            editor.apply()
        }
    }

    private class ChannelIdSyncCoroutine(
        private val initializer: AirshipInitializer
    ) {
        suspend fun run() {
            // The same lazy instance is read here and handed to the listener, so both work with
            // one resolved holder.
            val source = lazy(LazyThreadSafetyMode.SYNCHRONIZED, InitializerUserIdResolver(initializer))
            val holder = source.value

            val currentChannelId = UAirship.shared().channel.id
            // If no channel has been created yet, the id is null and an empty string is published.
            holder.userId.value = currentChannelId ?: ""

            // The listener gets the lazy holder, not the current id, so later channel updates
            // reach the state set just above.
            UAirship.shared().channel.addChannelListener(UserIdStateUpdater(source))
        }
    }

    private class ListenerRegistrationCoroutine(
        private val initializer: AirshipInitializer
    ) {
        suspend fun run() {
            // Both dependencies are resolved only when their value is first read, not when the
            // listener is registered.
            val inAppMessageState = lazy(LazyThreadSafetyMode.SYNCHRONIZED, InAppMessageStateResolver(initializer))
            val tracker = lazy(LazyThreadSafetyMode.SYNCHRONIZED, TrackerResolver(initializer))

            val listener = InAppMessageTrackingListener(inAppMessageState, tracker)
            InAppAutomation.shared().inAppMessageManager.addListener(listener)
        }
    }

    private class EventCallbackCoroutine(
        private val initializer: AirshipInitializer
    ) {
        suspend fun run() {
            MessageCenter.shared().setOnShowMessageCenterListener(InitializerCallback(initializer))

            // The inbox initialization is launched in a separate scope and not awaited, so this
            // step finishes right after registering.
            CoroutineScopes.of(initializer).launch(block = InitializeInboxAction(initializer))
        }
    }
}
