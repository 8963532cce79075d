package splashconfig

import com.ralnenix.ogkit.splash.SplashContributor
import kotlin.time.Duration

/**
 * What the splash asks of its configuration: the contributors to run, how long to wait for each
 * of them (zero or less waits for all), and the hook called when the splash is dismissed.
 */
interface SplashConfiguration {
    fun getItems(): List<SplashContributor>

    fun getTimeout(): Duration

    fun dismiss()
}
