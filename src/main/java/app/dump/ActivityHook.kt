package app.dump

import app.host.HookResult
import app.host.HostActivity

/** Lets the app wrap what an activity hands on (its saved state). */
interface ActivityHook {
    fun wrap(activity: HostActivity, state: HookResult?): HookResult?
}
