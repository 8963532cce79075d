package de.fenmenia.nga

import android.app.Application
import app.session.InterceptorProvider
import app.session.SessionIdProvider
import app.useragent.UserAgentProvider
import base.BaseApplication
import com.ralnenix.ogkit.tracking.api.TrackingCallback
import configoverride.ConfigurationOverride
import bonprixenvironment.FenmeniaEnvironmentSource
import environment.EnvironmentListProvider
import environment.EnvironmentSource
import environment.EnvironmentsProvider
import firebase.remoteconfig.FirebaseConfigurationOverride
import firebase.remoteconfig.FirebaseRemoteConfigRepository
import network.SessionManager
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.ralnenix.ogkit.base.koin.KoinInitializer
import session.SessionUriHandler
import valtaVio.repository.ValtaVioLocalDataSource
import valtaVio.repository.ValtaVioRepository

/**
 * The app graph's lines for environments, configuration, session and the installation id, as
 * FenmeniaKoinModuleContributor registers them (that contributor is not built yet: most of its
 * definitions belong to other areas). Loaded on top of the graph the app started from its manifest.
 */
internal val fenmeniaEnvironmentLines = module {
    single(named("installation_data"), definition = ValtaVioStoreDefinition)
    single<ValtaVioLocalDataSource>(definition = ValtaVioLocalDataSourceDefinition)
    single<ValtaVioRepository>(definition = ValtaVioRepositoryDefinition)
    single<EnvironmentsProvider>(definition = EnvironmentsProviderDefinition)
    factory<EnvironmentListProvider>(definition = EnvironmentListProviderDefinition)
    single(named("environment"), definition = EnvironmentDataStoreDefinition)
    single(definition = HeaderSourceDefinition) bind app.session.HeaderSource::class
    single<SessionUriHandler>(definition = SessionUriHandlerDefinition)
    single<FirebaseRemoteConfigRepository>(definition = FirebaseRemoteConfigRepositoryDefinition)
    factory<FirebaseConfigurationOverride>(definition = FirebaseConfigurationOverrideDefinition) bind ConfigurationOverride::class
    single<FenmeniaEnvironmentSource>(definition = FenmeniaEnvironmentSourceDefinition) bind EnvironmentSource::class
    single<SessionManager>(definition = SessionManagerDefinition)
    single<InterceptorProvider>(definition = InterceptorProviderDefinition)
    // Registered by other areas' definitions: the user agent (ContextHelperFactory) and the
    // tracking callback run after a session sync (TrackingOptInSyncer).
    single<SessionIdProvider> { UserAgentProvider(androidContext()) }
    single { TrackingCallback { } }
}

/**
 * Starts the app as Android does (Robolectric installs no content providers by itself): Firebase's
 * init provider, then the startup provider with the manifest's initializers. Koin comes first (as
 * the initializers' dependency) so the app graph's lines can join it; [prepare] then runs before
 * the other initializers, as the state a previous run left behind.
 */
fun startApp(prepare: () -> Unit = {}): Application {
    val app = RuntimeEnvironment.getApplication()
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "de.fenmenia.firebaseinitprovider")
    AppInitializer.getInstance(app).initializeComponent(KoinInitializer::class.java)
    loadKoinModules(fenmeniaEnvironmentLines)
    prepare()
    Robolectric.setupContentProvider(InitializationProvider::class.java, "de.fenmenia.androidx-startup")
    return app
}

fun stopApp() {
    (RuntimeEnvironment.getApplication() as BaseApplication).applicationJob.cancel()
    stopKoin()
    FirebaseApp.clearInstancesForTest()
    // A new process starts with a new AppInitializer.
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/** Waits (main looper idle between tries) until [done], for at most 10 s. */
fun awaitTrue(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}

/** The flow's first value, failing after 10 s instead of hanging. */
fun <T> firstOf(flow: kotlinx.coroutines.flow.Flow<T>): T =
    kotlinx.coroutines.runBlocking { kotlinx.coroutines.withTimeout(10_000) { flow.first() } }

/**
 * Runs [block] off the main thread, as the app's callers do, while the main looper keeps running
 * (what the libraries post to it, e.g. Firebase, gets done).
 */
fun <T> offMain(block: suspend () -> T): T {
    val result = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.IO) { block() }
    awaitTrue { result.isCompleted }
    return result.getCompleted()
}
