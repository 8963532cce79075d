package de.fenmenia.nga

import androidx.startup.InitializationProvider
import app.configuration.ConfigurationFileDataSource
import app.configuration.ConfigurationRepository
import app.customer.CustomerCounts
import app.customer.CustomerRepository
import app.dump.ActivityListenerCallbacks
import app.dump.ActivityListeners
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.dump.AppSchemeProvider
import app.dump.SchemeProvider
import app.session.NoOpUriHandler
import app.session.OkHttpClientProvider
import app.session.RetrofitProvider
import app.session.SessionRepository
import com.ralnenix.ogkit.network.SessionFeatureConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import app.state.LoginState
import base.BaseApplication
import com.ralnenix.ogkit.splash.SplashContributor
import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.TrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import environment.Environment
import environment.EnvironmentRepository
import environment.EnvironmentResolver
import environment.EnvironmentsProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.Robolectric
import java.util.Locale

/** Two shops: Germany (the current one) and Austria. */
val GERMANY = Environment("https://www.fenmenia.de/", locale = Locale.GERMANY, displayName = "Deutschland", _allowedDomains = emptyList())
val AUSTRIA = Environment("https://www.fenmenia.at/", locale = Locale("de", "AT"), displayName = "Österreich", _allowedDomains = emptyList())

/** Records every tracked event. */
class RecordingTracker : BaseTracker(enabled = true) {
    val events = mutableListOf<TrackingEvent>()
    override fun dispatch(trackingEvent: TrackingEvent) {
        events += trackingEvent
    }
}

class TestEnvironmentRepository : EnvironmentRepository {
    private val flow = MutableStateFlow(GERMANY)
    override fun setEnvironment(environment: Environment) { flow.value = environment }
    override fun getEnvironment() = flow.value
    override fun getEnvironmentFlow() = flow
}

/**
 * Joins to the Koin graph that the manifest starts (the launch contributors) what the launch jobs
 * need from other areas (environments, session, tracking, configuration, customer: their own
 * contributors are not in this build yet) and the app's launch definitions that
 * FenmeniaKoinModuleContributor names.
 */
fun loadLaunchGraph(features: Map<String, String> = emptyMap()): RecordingTracker {
    // Android creates the manifest's startup provider at app start; Robolectric leaves it to the test.
    // Each test is a new process: App Startup's remembered initializers go.
    androidx.startup.AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    Robolectric.setupContentProvider(InitializationProvider::class.java, "de.fenmenia.androidx-startup")
    val tracker = RecordingTracker()
    val activities = ActivityListeners()
    // the activity registry, as J1's ActivityListenerInitializer keeps it
    (ApplicationProvider.getApplicationContext<Application>()).registerActivityLifecycleCallbacks(ActivityListenerCallbacks(activities))
    loadKoinModules(
        listOf(
            module {
                single { activities }
                single<Job>(named("application_job")) { (androidContext().applicationContext as BaseApplication).applicationJob }
                single<EnvironmentRepository> { TestEnvironmentRepository() }
                single<EnvironmentsProvider> {
                    object : EnvironmentsProvider {
                        override fun getEnvironmentForLocale(locale: Locale) = getEnvironments().firstOrNull { it.locale == locale }
                        override fun getEnvironments() = arrayListOf(GERMANY, AUSTRIA)
                        override fun getDefaultEnvironment() = GERMANY
                    }
                }
                factory { EnvironmentResolver(get(), get()) }
                single<SchemeProvider> { AppSchemeProvider() }
                single { TrackingService() }
                single { tracker } bind BaseTracker::class
                single {
                    // env's ConfigurationRepository reads the features from a configuration file.
                    val file = JsonObject(mapOf("features" to JsonArray(features.map { (key, value) ->
                        JsonObject((Json.parseToJsonElement(value) as JsonObject) + ("identifier" to JsonPrimitive(key)))
                    }))).toString()
                    val source = object : ConfigurationFileDataSource {
                        override val configurationFile = flowOf<java.io.InputStream>(file.byteInputStream())
                    }
                    ConfigurationRepository(source, emptyList(), get(named("application_job")))
                }
                single {
                    SessionRepository(
                        get(), NoOpUriHandler(), OkHttpClientProvider(), RetrofitProvider(get(), OkHttpClientProvider()),
                        CoroutineScope(get<Job>(named("application_job")) + Dispatchers.Default), MutableStateFlow(SessionFeatureConfiguration()),
                    )
                }
                single<CustomerRepository> {
                    object : CustomerRepository {
                        override val counts = flowOf(CustomerCounts(cartCount = 2, wishlistCount = 0))
                        override val loginState = flowOf<LoginState>(LoginState.LoggedOut)
                    }
                }
            },
            SplashItemsFactory(),
            TrackingEventFactory(),
            module {
                factory(definition = BottomNavigationViewModelDefinition)
                factory(definition = TrackingFactory) bind SplashContributor::class
            },
        )
    )
    return tracker
}

/** Each test's application starts Koin anew (the manifest's KoinInitializer): stop it after the test. */
abstract class LaunchTest {
    @org.junit.After
    fun stopKoinAfterTest() {
        org.koin.core.context.stopKoin()
    }
}
