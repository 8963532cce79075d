package airship.init

import de.fenmenia.nga.base.airship.AirshipInitializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class InitializerUserIdResolver(
    private val container: AirshipInitializer
): Function0<UserIdHolder> {
    /**
     * Each call repeats the lookup; this resolver caches no instance.
     */
    override fun invoke(): UserIdHolder {
        val component: KoinComponent = container
        // The scope comes from the container when it is a KoinScopeComponent, otherwise the root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(UserIdHolder::class)
    }
}
