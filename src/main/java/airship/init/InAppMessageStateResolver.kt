/*
 * Looks up the shared InAppMessageState in Koin on each call. It uses the initializer's own scope
 * if that is a KoinScopeComponent, otherwise the root scope.
 */
package airship.init

import de.fenmenia.nga.base.airship.AirshipInitializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class InAppMessageStateResolver(
    private val container: AirshipInitializer,
) : Function0<InAppMessageState> {
    override fun invoke(): InAppMessageState {
        val component: KoinComponent = container
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(InAppMessageState::class)
    }
}
