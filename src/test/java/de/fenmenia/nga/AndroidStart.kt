package de.fenmenia.nga

import android.app.Application
import airship.init.AirshipRepository
import airship.init.InAppMessageState
import airship.init.UserIdHolder
import app.inbox.ui.InboxNavigator
import app.push.config.ConfigSource
import app.tracking.AirshipTracker
import com.urbanairship.UAirship
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import androidx.work.impl.WorkManagerImpl
import pushconfig.PushConfigSource
import app.config.FenmeniaActivityViewModel
import app.session.HeaderSource
import app.tracking.AdjustTracker
import app.tracking.TrackingOptInSyncer
import com.adjust.sdk.AdjustConfig
import com.ralnenix.ogkit.navigation.NavigationListener
import com.ralnenix.ogkit.navigation.UrlHandler
import com.ralnenix.ogkit.tracking.api.BaseTracker
import dump.DumpRepository
import firebase.remoteconfig.FirebaseRemoteConfigSplashContributor
import refresh.SplashRefresher
import routing.BonprixNavigationListener
import routing.BonprixUrlHandler
import splash.FenmeniaRootSplashContributor
import splash.SessionSyncSplashContributor
import splashhelper.DefaultSplashHelper
import splashscreen.SplashViewModel
import splashscreen.V2RequestsSplash
import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.view.View
import base.BaseApplication
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.session.InterceptorProvider
import app.session.SessionIdProvider
import com.google.firebase.FirebaseApp
import curtains.Curtains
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
import org.koin.core.scope.Scope
import org.koin.compose.LocalKoinScope
import androidx.compose.runtime.CompositionLocal
import org.koin.core.scope.ScopeCallback
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import session.SessionUriHandler
import timber.log.Timber
import java.util.Locale
import valtaVio.repository.ValtaVioLocalDataSource
import valtaVio.repository.ValtaVioRepository
import androidx.datastore.core.DataStore
import appupdate.AppUpdateSource
import com.ralnenix.ogkit.onboarding.OnboardingState
import id.MarkOnboardingHandled
import splashscreen.UrlBasedUpdateChecker
import update.UpdateChecker

/**
 * What Android does at an app's start and Robolectric leaves out: it creates the manifest's
 * content providers (androidx.startup's InitializationProvider runs the initializers, Firebase's
 * provider initializes Firebase), highest initOrder first. Koin starts first (the initializers'
 * dependency); [prepare] then runs before the other
 * initializers (e.g. a test's recording tracker, or the state a previous run left behind).
 * Each call is a new process: App Startup, Firebase and the process lifecycle start afresh. Unless
 * [newUser], the user has handled onboarding before (marked in its "onboarding_state" store), so
 * the splash goes on to the main screen. Returns the application.
 */
object AndroidStart {
    // koin-compose's LocalKoinScope defaults to the root scope of the Koin it first meets (a
    // composition local's default is computed once per JVM): screens ask the current Koin instead.
    private val composeAsksCurrentKoin: Unit = run {
        val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.get(LocalKoinScope)
        holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.set(holder, object : Lazy<Scope> {
            override val value: Scope get() = GlobalContext.get().scopeRegistry.rootScope
            override fun isInitialized() = true
        })
    }

    private var previous: BaseApplication? = null

    fun start(newUser: Boolean = false, prepare: () -> Unit = {}): Application {
        // The previous test's process ends: its app-wide work, Koin, logging trees and Firebase.
        // Its work winds down before Koin goes (work still running would find no Koin).
        previous?.applicationJob?.let { job -> runBlocking { withTimeoutOrNull(5_000) { job.cancelAndJoin() } } }
        GlobalContext.stopKoin()
        composeAsksCurrentKoin
        Timber.uprootAll()
        followWindowsWithCurtains()
        FirebaseApp.clearInstancesForTest()
        UAirship.land()
        // WorkManager (the push setup's dependency) is initialized once per process.
        for (instance in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(instance).apply { isAccessible = true }.set(null, null)
        }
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
                // The app's work ends with its Koin (a test's stopKoin()), as with the process:
                // polling and collectors don't run on into the next test.
                GlobalContext.get().scopeRegistry.rootScope.registerCallback(object : ScopeCallback {
                    override fun onScopeClose(scope: Scope) {
                        // Before Koin refuses lookups: the work in progress reaches its next
                        // suspension point (where it is cancelled) first.
                        val job = (app as? BaseApplication)?.applicationJob ?: return
                        job.cancel()
                        runBlocking { withTimeoutOrNull(500) { job.children.forEach { it.join() } } }
                    }
                })
                // Compose's Koin lookups (koin-compose) read the graph through composition locals whose
                // default is computed once per JVM: each new app reads its own graph.
                for ((local, current) in listOf<Pair<Any, () -> Any>>(
                    org.koin.compose.LocalKoinApplication to { GlobalContext.get() },
                    org.koin.compose.LocalKoinScope to { GlobalContext.get().scopeRegistry.rootScope },
                )) {
                    val holder = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java).newInstance(current)
                    androidx.compose.runtime.CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.set(local, holder)
                }
                // Onboarding was handled on an earlier start, unless this is a new user's first.
                if (!newUser) runBlocking {
                    GlobalContext.get().get<DataStore<OnboardingState>>(named("onboarding_state")).updateData(MarkOnboardingHandled())
                }
                prepare()
            }
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        previous = app as? BaseApplication
        return app
    }

    /**
     * Curtains (the first-touch tracking's window spy) replaces the root-view list of the first
     * WindowManagerGlobal once per JVM; Robolectric makes a new WindowManagerGlobal for each test.
     * The new one takes the spy's list (emptied: a new process has no windows yet), and the previous
     * app's listeners go, as they would with its process.
     */
    private fun followWindowsWithCurtains() {
        val spy = (Curtains::class.java.getDeclaredField("rootViewsSpy\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>)
        if (!spy.isInitialized()) return
        @Suppress("UNCHECKED_CAST")
        val spyList = spy.value!!.javaClass.getDeclaredField("delegatingViewList").apply { isAccessible = true }.get(spy.value) as ArrayList<View>
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        if (views.get(global) !== spyList) {
            spyList.clear()
            @Suppress("UNCHECKED_CAST")
            spyList.addAll(views.get(global) as List<View>)
            views.set(global, spyList)
        }
        Curtains.onRootViewsChangedListeners.clear()
    }
}
