package app.session

import dn.b0_2
import environment.EnvironmentRepository

class RetrofitProvider(
    val environmentRepository: EnvironmentRepository,
    val okHttpClientProvider: OkHttpClientProvider,
) : sm.a_2 {

    suspend fun getRetrofit(): b0_2 {
        val koin = b()
        // Resolved in the scope of the current environment, so a different environment instance
        // uses another scope.
        val scope = environmentScope(koin, environmentRepository.getEnvironment())
        return scope.a(null, b0_2::class, null)
    }
}
