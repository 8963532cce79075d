package app.host

/** The activity an [app.dump.ActivityHook] is applied to. */
typealias HostActivity = android.app.Activity

/** What an [app.dump.ActivityHook] passes on: the activity's saved state. */
typealias HookResult = android.os.Bundle
