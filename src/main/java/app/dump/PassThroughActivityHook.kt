package app.dump

import app.host.HookResult
import app.host.HostActivity

/** No-op [ActivityHook] that returns the given state unchanged. */
internal class PassThroughActivityHook : ActivityHook {
    /**
     * Returns state unchanged, including null; activity is ignored.
     */
    override fun wrap(activity: HostActivity, state: HookResult?): HookResult? = state
}
