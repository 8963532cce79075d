/*
 * Exposes the user id as a config flow. It starts as an empty string until something sets it.
 */
package airship.init

import app.push.config.ConfigSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class UserIdHolder : ConfigSource {
    val userId = MutableStateFlow("")

    override fun getConfigFlow(): StateFlow<String> {
        return userId
    }
}
