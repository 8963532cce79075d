package de.fenmenia.nga

import androidx.test.core.app.ApplicationProvider
import app.country.CountryRepository
import com.ralnenix.ogkit.tracking.api.BaseTracker
import countries.Country
import environment.Environment
import environment.EnvironmentRepository
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.bind
import org.koin.dsl.module
import java.io.File

/** Two of the app's shops: Germany (the default, current one) and Austria. */
val GERMANY: Environment get() = CountryRepository(ApplicationProvider.getApplicationContext()).toEnvironment(Country.GERMANY)
val AUSTRIA: Environment get() = CountryRepository(ApplicationProvider.getApplicationContext()).toEnvironment(Country.AUSTRIA)

/**
 * Starts the app as Android does (AndroidStart: the manifest's contributors and initializers, the
 * app graph) with a recording tracker. [features] join the current environment's
 * configuration file, which the real ConfigurationRepository reads.
 */
fun loadLaunchGraph(features: Map<String, String> = emptyMap()): RecordingTracker {
    val tracker = EnabledRecorder()
    AndroidStart.start {
        loadKoinModules(module {
            single { tracker } bind BaseTracker::class
        })
        // Before the initializers run, so that the configuration is read from this file first.
        if (features.isNotEmpty()) {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            val environments = GlobalContext.get().get<EnvironmentRepository>()
            val current = environments.getEnvironment()
            val root = app.assets.open(current.configFile.removePrefix("assets://")).bufferedReader()
                .use { Json.parseToJsonElement(it.readText()).jsonObject }
            val added = features.map { (id, body) -> JsonObject(mapOf("identifier" to JsonPrimitive(id)) + Json.parseToJsonElement(body).jsonObject) }
            val file = File.createTempFile("config", ".json", app.cacheDir)
            file.writeText(JsonObject(root + ("features" to JsonArray(root["features"]!!.jsonArray + added))).toString())
            environments.setEnvironment(current.copy(configFile = "file://${file.absolutePath}"))
        }
    }
    return tracker
}

/** Each test's application starts Koin anew (the manifest's KoinInitializer): stop it after the test. */
abstract class LaunchTest {
    @org.junit.After
    fun stopKoinAfterTest() {
        org.koin.core.context.stopKoin()
    }
}
