package airship.init

import app.util.b0_2
import com.urbanairship.UAirship
import de.fenmenia.nga.base.airship.AirshipInitializer
import de.fenmenia.nga.base.valtaVio.ValtaVio
import valtaVio.repository.ValtaVioRepository
import java.util.Date
import sm.a_2
import sm.b_2

internal suspend fun writeValtaVioAttributes(initializer: AirshipInitializer) {
    val component: a_2 = initializer
    val scope = if (component is b_2) component.a() else component.b().a.d
    (scope.a(null, ValtaVioRepository::class, null) as ValtaVioRepository)
        .apply {
            val valtaVio: ValtaVio = b0_2.u(installationIdState) as ValtaVio
            val loggerBuilder = UAirship.h().j.l()
            // Each attribute is set only when present; an absent value leaves any existing
            // attribute untouched.
            valtaVio.installationTimestamp?.let {
                // The timestamp is treated as epoch milliseconds, as Date(Long) expects.
                loggerBuilder.j("installation_ts", Date(it.toLong()))
            }
            valtaVio.installationBundleVersion?.let {
                loggerBuilder.h("installation_bundleversion", it.toLong())
            }
            loggerBuilder.a()
        }
}
