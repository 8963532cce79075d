/*
 * Writes the installation attributes to the Airship channel once. It waits for the first ValtaVio
 * value from the repository. It then sets the installation timestamp and bundle version only when
 * each is present, and sends both in a single apply.
 */
package airship.init

import kotlinx.coroutines.flow.first
import com.urbanairship.UAirship
import de.fenmenia.nga.base.airship.AirshipInitializer
import de.fenmenia.nga.base.valtaVio.ValtaVio
import valtaVio.repository.ValtaVioRepository
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

internal suspend fun writeValtaVioAttributes(initializer: AirshipInitializer) {
    val component: KoinComponent = initializer
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    scope.get<ValtaVioRepository>()
        .apply {
            val valtaVio: ValtaVio = installationIdState.first()
            val loggerBuilder = UAirship.shared().channel.editAttributes()
            valtaVio.installationTimestamp?.let {
                // The stored timestamp is turned into a long and read as milliseconds since the
                // epoch, which is what Date(long) expects.
                loggerBuilder.setAttribute("installation_ts", Date(it.toLong()))
            }
            valtaVio.installationBundleVersion?.let {
                loggerBuilder.setAttribute("installation_bundleversion", it.toLong())
            }
            loggerBuilder.apply()
        }
}
