/*
 * Resolves Retrofit from the Koin scope belonging to the repository's current Environment,
 * creating that scope on first use.
 */
package app.session

import environment.EnvironmentRepository
import org.koin.core.component.KoinComponent
import retrofit2.Retrofit

class RetrofitProvider(
    val environmentRepository: EnvironmentRepository,
    val okHttpClientProvider: OkHttpClientProvider,
) : KoinComponent {

    suspend fun getRetrofit(): Retrofit {
        val koin = getKoin()
        // The scope id uses the environment object's identity hash, so a different Environment
        // instance gets its own scope and Retrofit.
        val scope = environmentScope(koin, environmentRepository.getEnvironment())
        return scope.get<Retrofit>()
    }
}
