/*
 * Builds the checkout completion coordinator from every CheckoutStep in the Koin scope, keeping
 * only the first instance of each concrete class so duplicates don't repeat.
 */
package com.ralnenix.ogkit.checkout

import checkout.CheckoutCompletedCoordinator
import checkout.CheckoutStep
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CheckoutCompletedCoordinatorFactory : (Scope, ParametersHolder) -> CheckoutCompletedCoordinator {
    override fun invoke(scope: Scope, parameter: ParametersHolder): CheckoutCompletedCoordinator =
        CheckoutCompletedCoordinator(steps = scope.getAll<CheckoutStep>().distinctBy { it::class })
}
