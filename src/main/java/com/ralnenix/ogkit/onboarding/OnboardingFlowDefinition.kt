/*
 * Builds the DataStore that persists OnboardingState, with one default state (onboardingHandled =
 * false) shared by the serializer and corruption recovery, and a file location supplied by
 * OnboardingStoreProvider from the Android context.
 */
package com.ralnenix.ogkit.onboarding

import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import id.ConstantStateHandler
import id.OnboardingStateSerializer
import id.OnboardingStoreProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnboardingFlowDefinition : (Scope, ParametersHolder) -> DataStore<OnboardingState> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): DataStore<OnboardingState> {
        val context = scope.androidContext()
        val defaultState = OnboardingState(onboardingHandled = false)
        // ReplaceFileCorruptionHandler replaces a file whose read throws CorruptionException with
        // data from the handler built on defaultState, instead of failing every read.
        val stateHandler = ReplaceFileCorruptionHandler(ConstantStateHandler(defaultState))
        val serializer = OnboardingStateSerializer(defaultState)
        val storeProvider = OnboardingStoreProvider(context)

        // DataStore allows only one active instance per file in a process, so this definition must
        // be resolved once, not per injection.
        return DataStoreFactory.create(
            serializer = serializer,
            corruptionHandler = stateHandler,
            migrations = emptyList(),
            produceFile = storeProvider
        )
    }
}
