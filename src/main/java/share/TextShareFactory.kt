/*
 * A Koin definition that ignores the scope and parameters and returns a new TextShare on each
 * call.
 */
package share

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TextShareFactory: (Scope, ParametersHolder) -> TextShare {

    override fun invoke(p1: Scope, p2: ParametersHolder): TextShare = TextShare()

}
