package airship.init

import mf.f_2

class UserIdStateUpdater(
    private val userIdHolder: Lazy<UserIdHolder>
) : f_2 {
    /**
     * Both callbacks write the same user id, and the holder is resolved on first use.
     */
    override fun a(s: String) {
        userIdHolder.value.userId.value = s
    }

    override fun b(s: String) {
        userIdHolder.value.userId.value = s
    }
}
