package de.fenmenia.nga

import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.PackageManager
import base.BaseApplication
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.session.InterceptorProvider
import com.google.firebase.FirebaseApp
import com.ralnenix.ogkit.base.koin.KoinInitializer
import com.ralnenix.ogkit.splash.SplashContributor
import com.ralnenix.ogkit.tracking.api.TrackingCallback
import configoverride.ConfigurationOverride
import bonprixenvironment.FenmeniaEnvironmentSource
import environment.EnvironmentListProvider
import environment.EnvironmentSource
import environment.EnvironmentsProvider
import firebase.remoteconfig.FirebaseConfigurationOverride
import firebase.remoteconfig.FirebaseRemoteConfigRepository
import network.SessionManager
import com.ralnenix.ogkit.gallery.GalleryNavigationConfig
import com.ralnenix.ogkit.web.webview.WebViewCallback
import recaptcha.RecaptchaClientProvider
import recaptcha.RecaptchaRepository
import webfragment.MainWebViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import session.SessionUriHandler
import timber.log.Timber
import java.util.Locale
import valtaVio.repository.ValtaVioLocalDataSource
import valtaVio.repository.ValtaVioRepository

/**
 * The app graph's lines that FenmeniaKoinModuleContributor registers and whose classes are built
 * (that contributor is not in the build yet: most of its definitions name classes of other areas):
 * environments, configuration, session and the installation id; the launch definitions.
 */
val fenmeniaGraphLines = module {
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
    // The user agent (SessionIdProvider); registered by another area's definition: the tracking
    // callback run after a session sync (TrackingOptInSyncer).
    includes(ContextHelperFactory())
    // The web page's view model (FenmeniaWebViewModel2) with the page's bridge, the gallery's
    // navigation and reCAPTCHA; the Adjust tracker (TrackerFactory) is another area's definition.
    factory<MainWebViewModel>(definition = MainWebViewModelDefinition)
    factory<WebViewCallback>(definition = WebViewCallbackDefinition)
    single<RecaptchaRepository>(definition = RecaptchaRepositoryDefinition)
    single<RecaptchaClientProvider>(definition = RecaptchaClientProviderDefinition)
    includes(TrackerFactory())
    single<GalleryNavigationConfig>(definition = GalleryNavigationConfigDefinition)
    single { TrackingCallback { } }
    includes(SplashItemsFactory(), TrackingEventFactory())
    factory(definition = BottomNavigationViewModelDefinition)
    factory(definition = TrackingFactory) bind SplashContributor::class
}

/**
 * What Android does at an app's start and Robolectric leaves out: it creates the manifest's
 * content providers (androidx.startup's InitializationProvider runs the initializers, Firebase's
 * provider initializes Firebase), highest initOrder first. Koin starts first (the initializers'
 * dependency) so that [fenmeniaGraphLines] join it; [prepare] then runs before the other
 * initializers (e.g. a test's recording tracker, or the state a previous run left behind).
 * Each call is a new process: App Startup, Firebase and the process lifecycle start afresh. Returns the
 * application.
 */
object AndroidStart {
    private var previous: BaseApplication? = null

    fun start(prepare: () -> Unit = {}): Application {
        // The previous test's process ends: its app-wide work, Koin, logging trees and Firebase.
        previous?.applicationJob?.cancel()
        GlobalContext.stopKoin()
        Timber.uprootAll()
        FirebaseApp.clearInstancesForTest()
        // All tests share one JVM: an uncaught exception on a background thread (e.g. of a previous
        // test's app winding down) is printed, as the JVM does, instead of Crashlytics' handler
        // ending the JVM (it exits when it finds no default handler to hand on to).
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Exception in thread \"${thread.name}\" " + e.stackTraceToString()) }
        // A new process lifecycle: no activity started yet, no observers of the previous app.
        val process = ProcessLifecycleOwner.get() as ProcessLifecycleOwner
        ProcessLifecycleOwner::class.java.run {
            for (counter in listOf("startedCounter", "resumedCounter")) getDeclaredField(counter).apply { isAccessible = true }.setInt(process, 0)
            for (sent in listOf("pauseSent", "stopSent")) getDeclaredField(sent).apply { isAccessible = true }.setBoolean(process, true)
            getDeclaredField("registry").apply { isAccessible = true }.set(process, LifecycleRegistry(process))
        }
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The device's locale (a previous test's shop may have made its own the JVM's default).
        Locale.setDefault(app.resources.configuration.locales[0])
        // Robolectric runs no services: Firebase Sessions' lifecycle service can't be bound here
        // (its client then keeps its events), as Android reports for a service it can't bind.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        info.providers.orEmpty().sortedByDescending { it.initOrder }.forEach {
            if (it.name == InitializationProvider::class.java.name) {
                AppInitializer.getInstance(app).initializeComponent(KoinInitializer::class.java)
                // Compose's Koin lookups (koin-compose) read the graph through composition locals whose
                // default is computed once per JVM: each new app reads its own graph.
                for ((local, current) in listOf<Pair<Any, () -> Any>>(
                    org.koin.compose.LocalKoinApplication to { GlobalContext.get() },
                    org.koin.compose.LocalKoinScope to { GlobalContext.get().scopeRegistry.rootScope },
                )) {
                    val holder = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java).newInstance(current)
                    androidx.compose.runtime.CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.set(local, holder)
                }
                loadKoinModules(fenmeniaGraphLines)
                prepare()
            }
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        previous = app as? BaseApplication
        return app
    }
}
