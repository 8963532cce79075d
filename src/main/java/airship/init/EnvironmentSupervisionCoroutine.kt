/*
 * Keeps Airship channel data in step with the app environment. For each environment the repository
 * emits, it writes the device attributes and a mandant_id attribute derived from the locale. run
 * collects the environment flow and is typed Nothing, so it ends only by cancellation or an
 * exception.
 */
package airship.init

import com.urbanairship.UAirship
import de.fenmenia.nga.base.airship.AirshipInitializer
import environment.Environment
import environment.EnvironmentRepository
import kotlinx.coroutines.flow.FlowCollector
import countries.Country
import org.koin.core.component.get

class EnvironmentSupervisionCoroutine(
    private val initializer: AirshipInitializer
) {
    suspend fun run(): Nothing {
        // The repository is looked up through Koin on the initializer each time run is called.
        val environmentClient = initializer.get<EnvironmentRepository>()

        environmentClient.getEnvironmentFlow().collect(EnvironmentCollector(initializer))
    }

    private class EnvironmentCollector(
        private val initializer: AirshipInitializer
    ) : FlowCollector<Environment> {
        override suspend fun emit(value: Environment) {
            val airshipClient = UAirship.shared()

            initializer.writeDeviceAttributes(value)

            val tagEditor = airshipClient.channel.editAttributes()
            val country = Country.fromLocale(value.locale)
            // A locale without a known mandant writes -1 rather than leaving the attribute unset.
            tagEditor.setAttribute("mandant_id", country?.mandantId ?: -1)
            tagEditor.apply()
        }
    }
}
