package airship.init

import com.urbanairship.json.JsonException
import java.util.LinkedHashMap
import mg.i_2

// Matches pushes and action buttons that carry a deep link action ("^u").
class InteractiveActionPushFilter: i_2 {

    override fun a(message: mg.f_2): Boolean {
        // Only the presence of "^u" counts; any non-null value matches.
        return (message.a.b() as HashMap<*, *>)["^u"] != null
    }

    override fun b() {}

    override fun c(message: mg.f_2, action: mg.e_2): Boolean {
        val notificationOptions = message.a.b["com.urbanairship.interactive_actions"] as String?
        return if (!notificationOptions.isNullOrBlank()) {
            val interactiveActions: MutableMap<String?, je.e_2> = LinkedHashMap()
            try {
                val json = gg.f_2.v(notificationOptions).j()
                if (json != null) {
                    for ((key, value1) in json) {
                        interactiveActions[key] = je.e_2(value1)
                    }
                }
            } catch (e: JsonException) {
                // Parse errors are logged, not thrown, and the lookup below then matches nothing
                // unless entries were already added.
                fn.a_2.a.f(e, "Failed to parse actions for push.")
            }

            // A button missing from the map, or one without a "^u" action, yields false.
            val value = interactiveActions[action.a]
            val actions = value?.a()
            val deepLinkAction = actions?.h("^u")

            return deepLinkAction != null
        } else false
    }

    override fun d() {}

    override fun e() {}

}
