/*
 * Copies the Airship channel id into UserIdHolder on channel creation and on update. The holder is
 * resolved lazily.
 */
package airship.init

import com.urbanairship.channel.AirshipChannelListener

class UserIdStateUpdater(
    private val userIdHolder: Lazy<UserIdHolder>
) : AirshipChannelListener {
    override fun onChannelCreated(s: String) {
        userIdHolder.value.userId.value = s
    }

    override fun onChannelUpdated(s: String) {
        userIdHolder.value.userId.value = s
    }
}
