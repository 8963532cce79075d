/*
 * Collects each emitted Environment and, while Adjust is enabled, writes Adjust identifiers as
 * cookies for that environment's base URL in the shared WebView cookie store.
 */
package app.tracking

import android.content.Context
import android.webkit.CookieManager
import com.adjust.sdk.Adjust
import de.fenmenia.nga.base.tracking.AdjustEnvironmentSupervisionInitializer
import environment.Environment
import kotlinx.coroutines.flow.FlowCollector

class AdjustCookieCollector(
    private val initializer: AdjustEnvironmentSupervisionInitializer,
    private val context: Context
) : FlowCollector<Environment> {
    override suspend fun emit(environment: Environment) {
        if (Adjust.isEnabled()) {
            val cookieManager = CookieManager.getInstance()
            // The Google ad id comes back through the AdvertisingIdCookieWriter callback, not as a
            // return value here.
            Adjust.getGoogleAdId(context, AdvertisingIdCookieWriter(cookieManager, environment))
            val adjustId = Adjust.getAdid()
            // No adid cookie is set while Adjust has no adid.
            if (adjustId != null) {
                cookieManager.setCookie(environment.baseUrl, "adid=$adjustId")
            }
        }
    }
}
