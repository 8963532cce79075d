/*
 * Resolves the onboarding DataStore by its qualifier and wraps it in an OnboardingRepository.
 */
package com.ralnenix.ogkit.onboarding

import androidx.datastore.core.DataStore
import id.OnboardingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object OnboardingRepositoryDefinition : (Scope, ParametersHolder) -> OnboardingRepository {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): OnboardingRepository {
        // The qualifier must match the name the DataStore is registered under, otherwise Koin
        // fails resolution with an exception.
        val dataStore = scope.get<DataStore<OnboardingState>>(named("onboarding_state"))
        return OnboardingRepository(dataStore)
    }
}
