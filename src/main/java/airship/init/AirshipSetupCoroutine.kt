package airship.init

import app.util.e0_2
import android.content.Context
import callbacks.InitializerCallback
import cf.f0_2
import com.adjust.sdk.Adjust
import com.urbanairship.UAirship
import com.urbanairship.channel.AttributeEditor
import de.fenmenia.nga.base.airship.AirshipInitializer
import de.fenmenia.nga.base.airship.`AirshipInitializer$writeSystemOptInAttributeAsync$1`
import jg.n_2
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import startup.InitializerLaunchCoroutine

class AirshipSetupCoroutine(
    private val initializer: AirshipInitializer,
    private val context: Context
) {
    // Starts all setup steps concurrently and waits until every one of them has finished.
    suspend fun run(scope: CoroutineScope) {
        // EnvironmentSupervisionCoroutine.run returns Nothing, so this call ends only through
        // cancellation or a thrown exception. If any step fails, awaitAll rethrows at once.
        awaitAll(
            scope.async { PlatformTagCoroutine().run() },
            scope.async { FirebaseSupervisionCoroutine(initializer).run() },
            scope.async { EnvironmentSupervisionCoroutine(initializer).run() },
            scope.async(block = SetupTaskCoroutine(initializer, null)),
            scope.async { AdvertisingIdCoroutine(initializer, context).run() },
            scope.async(block = SetupJobCoroutine(initializer, null)),
            scope.async(block = SetupWorkCoroutine(initializer, null)),
            scope.async(block = `AirshipInitializer$writeSystemOptInAttributeAsync$1`(initializer, null)),
            scope.async { ChannelIdSyncCoroutine(initializer).run() },
            scope.async { ListenerRegistrationCoroutine(initializer).run() },
            scope.async { EventCallbackCoroutine(initializer).run() }
        )
    }

    private class PlatformTagCoroutine {
        suspend fun run() {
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
            // Suspends until Adjust delivers the id; if the callback never fires, this step never
            // finishes.
            val advertisingInfo = suspendCoroutine<String?> { adIdContinuation ->
                val callback = AdvertisingIdCallback(adIdContinuation)
                Adjust.getGoogleAdId(context, callback)
            }
            // A null id is written as an empty string, so the attribute is always set.
            editor.setAttribute("advertising_id", advertisingInfo.orEmpty())
            editor.apply()
        }
    }

    private class ChannelIdSyncCoroutine(
        private val initializer: AirshipInitializer
    ) {
        suspend fun run() {
            // Synchronized lazy builds the source once, and the listener below shares that same
            // instance.
            val source = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ChannelIdHolderSource(initializer))
            val holder = source.value

            val currentChannelId = UAirship.shared().channel.id
            // The channel id can still be null here, which is stored as an empty string.
            holder.channelId.value = currentChannelId ?: ""

            // Registered after seeding the holder so later id changes keep it up to date.
            UAirship.shared().channel.addChannelListener(ChannelIdListener(source))
        }
    }

    private class ListenerRegistrationCoroutine(
        private val initializer: AirshipInitializer
    ) {
        suspend fun run() {
            // These sources are not read here; each is built on the listener's first access.
            val environmentSource = lazy(LazyThreadSafetyMode.SYNCHRONIZED, EnvironmentListenerSource(initializer))
            val firebaseSource = lazy(LazyThreadSafetyMode.SYNCHRONIZED, FirebaseListenerSource(initializer))

            val registry = f0_2.q().h
            val listener = ListenerPair(environmentSource, firebaseSource)
            // The registry list is guarded by a lock on the list itself, so other code touching it
            // must lock the same object.
            synchronized(registry.f) {
                registry.f.add(listener)
            }
        }
    }

    private class EventCallbackCoroutine(
        private val initializer: AirshipInitializer
    ) {
        suspend fun run() {
            n_2.k().h = InitializerCallback(7, initializer)

            // launch returns immediately, so this step finishes without waiting for the launched
            // work.
            e0_2.z(initializer).launch(block = InitializerLaunchCoroutine(initializer, null))
        }
    }
}
