/*
 * Builds a CheckoutNavGraph with no dependencies, ignoring the scope and parameters passed in.
 */
package com.ralnenix.ogkit.checkout

import app.checkout.nav.CheckoutNavGraph
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CheckoutConfigurationFactory : (Scope, ParametersHolder) -> CheckoutNavGraph {
    override fun invoke(scope: Scope, parameter: ParametersHolder): CheckoutNavGraph = CheckoutNavGraph()
}
