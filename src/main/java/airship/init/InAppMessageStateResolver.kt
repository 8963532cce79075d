package airship.init

import de.fenmenia.nga.base.airship.AirshipInitializer
import sm.a_2
import sm.b_2

class InAppMessageStateResolver(
    private val container: AirshipInitializer,
) : Function0<InAppMessageState> {
    /**
     * Each call repeats the scope lookup; this resolver caches nothing.
     */
    override fun invoke(): InAppMessageState {
        val component: a_2 = container
        val scope = if (component is b_2) component.a() else component.b().a.d
        return scope.a(null, InAppMessageState::class, null)
    }
}
