/*
 * Hands the injected splash contributors unchanged to the splash configuration, with a fixed
 * five-second timeout.
 */
package splash

import com.ralnenix.ogkit.splash.SplashContributor
import kotlin.time.Duration.Companion.seconds
import splashconfig.SplashConfiguration

class SplashConfig(
    private val splashItems: List<SplashContributor>
) : SplashConfiguration {
    override fun getItems() = splashItems

    override fun getTimeout() = 5.seconds

    override fun dismiss() {
        // nothing to release
    }
}
