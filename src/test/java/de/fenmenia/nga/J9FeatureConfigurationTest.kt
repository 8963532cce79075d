/*
 * Checks three things: configuration-file features reach SessionConfigFlow and SearchConfigFlow, a
 * missing feature yields the default passed to its flow, and Firebase Remote Config keys of the
 * form feature_field override single fields. Remote values are set as Remote Config defaults
 * inside startApp's prepare block, before the app reads its configuration. They are reset to an
 * empty map in finally.
 */
package de.fenmenia.nga

import app.config.SearchConfigFlow
import app.config.SessionConfigFlow
import app.configuration.ConfigurationRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralnenix.ogkit.search.api.SearchFeatureConfiguration
import de.fenmenia.nga.base.network.SessionProviderFeatureConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "de-rDE")
class J9FeatureConfigurationTest : KoinComponent {
    @After
    fun tearDown() = stopApp()

    private fun sessionProvider() = get<ConfigurationRepository>().let {
        // SessionProviderFeatureConfig() is passed as the value the flow falls back to.
        firstOf(SessionConfigFlow(it.getConfig("sessionProvider", SessionProviderFeatureConfig.serializer()), SessionProviderFeatureConfig()))
    }

    @Test
    fun configFileFeaturesReachTheirFlowsAndAMissingFeatureGivesItsDefault() {
        startApp()
        assertEquals(5000L, sessionProvider().timeout)
        val search = firstOf(
            SearchConfigFlow(get<ConfigurationRepository>().getSetting("search", SearchFeatureConfiguration.serializer()), SearchFeatureConfiguration())
        )
        assertEquals(SearchFeatureConfiguration(), search)
    }

    private fun setRemoteConfig(values: Map<String, String>) {
        val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(values)
        // Waits for the task so the defaults are in place before anything reads them; awaitTrue
        // keeps the main looper running meanwhile.
        awaitTrue { task.isComplete }
    }

    @Test
    fun remoteConfigValueOverridesTheFileField() {
        startApp { setRemoteConfig(mapOf("sessionProvider_timeout" to "7000")) }
        try {
            assertEquals(7000L, sessionProvider().timeout)
        } finally {
            // Firebase keeps its values in the process, beyond this test.
            setRemoteConfig(emptyMap())
        }
    }

    @Test
    fun aRemoteValueThatIsNotJsonLeavesTheOtherOverridesInForce() {
        // search_url is not valid JSON; the valid timeout override next to it must still apply.
        startApp { setRemoteConfig(mapOf("search_url" to "{", "sessionProvider_timeout" to "7000")) }
        try {
            assertEquals(7000L, sessionProvider().timeout)
        } finally {
            setRemoteConfig(emptyMap())
        }
    }
}
