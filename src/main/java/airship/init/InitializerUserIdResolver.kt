package airship.init

import de.fenmenia.nga.base.airship.AirshipInitializer
import sm.a_2
import sm.b_2

class InitializerUserIdResolver(
    private val container: AirshipInitializer
): Function0<UserIdHolder> {
    /**
     * Each call repeats the lookup; this resolver caches no instance.
     */
    override fun invoke(): UserIdHolder {
        val component: a_2 = container
        // The scope comes from a() when the container is a b_2, otherwise from b().a.d.
        val scope = if (component is b_2) component.a() else component.b().a.d
        return scope.a(null, UserIdHolder::class, null)
    }
}
