package airship.init

import com.urbanairship.UAirship
import de.fenmenia.nga.base.airship.AirshipInitializer
import environment.Environment
import environment.EnvironmentProvider
import kotlinx.coroutines.flow.FlowCollector
import mandant.MandantLookup
import org.koin.core.component.get

class EnvironmentSupervisionCoroutine(
    private val initializer: AirshipInitializer
) {
    /**
     * Collecting the environment flow never completes normally; the function ends only by
     * cancellation or exception.
     */
    suspend fun run(): Nothing {
        val environmentClient = initializer.get<EnvironmentProvider>()

        environmentClient.observeEnvironment().collect(EnvironmentCollector(initializer))
    }

    private class EnvironmentCollector(
        private val initializer: AirshipInitializer
    ) : FlowCollector<Environment> {
        override suspend fun emit(value: Environment) {
            val airshipClient = UAirship.shared()

            // The environment is applied to the initializer before the channel attribute is
            // written.
            initializer.applyEnvironment(value)

            val tagEditor = airshipClient.channel.editAttributes()
            val mandant = MandantLookup.find(value.mandantCode)
            // An unknown mandant code writes -1 rather than leaving the attribute unset.
            tagEditor.setAttribute("mandant_id", mandant?.id ?: -1)
            tagEditor.apply()
        }
    }
}
