package splash2

import com.ralnenix.ogkit.splash.Item
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * A contributor to the splash screen.
 */
interface SplashContributor {

    /**
     * Timeout of this contributor, 750 milliseconds by default.
     */
    val timeout: Duration
        get() = 750.milliseconds

    /**
     * Starts this contributor.
     */
    fun start()

    /**
     * Returns the items contributed by this contributor.
     *
     * @see [Item]
     */
    val items: List<Item>

}
