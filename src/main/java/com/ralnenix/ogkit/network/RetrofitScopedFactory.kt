/*
 * Builds the Retrofit instance for an environment scope. It points the instance at the current
 * environment's base URL and the shared HTTP client, and converts bodies with
 * kotlinx.serialization JSON.
 */
package com.ralnenix.ogkit.network

import app.session.RetrofitProvider
import app.util2.JsonSettings
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.MediaType.Companion.toMediaType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object RetrofitScopedFactory : (Scope, ParametersHolder) -> Retrofit {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): Retrofit {
        val retrofitProvider = scope.get<RetrofitProvider>()

        // 1. Get Base URL of the current environment
        val baseUrlString = retrofitProvider.environmentRepository.getEnvironment().baseUrl

        // 2. Build with a JSON converter and the provided client
        return Retrofit.Builder()
            .baseUrl(baseUrlString)
            .addConverterFactory(JsonSettings.json.asConverterFactory("application/json".toMediaType()))
            .client(retrofitProvider.okHttpClientProvider.getClient())
            .build()
    }
}
