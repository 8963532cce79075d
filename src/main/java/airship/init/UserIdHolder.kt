package airship.init

import app.util.a0_2
import app.push.config.ConfigSource
import hl.j1_2

class UserIdHolder : ConfigSource {
    /**
     * Starts empty until an updater writes an id; the same flow serves as config.
     */
    val userId = a0_2.c("")

    override fun getConfigFlow(): j1_2<String> {
        return userId
    }
}
