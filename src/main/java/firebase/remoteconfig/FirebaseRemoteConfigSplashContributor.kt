package firebase.remoteconfig

import com.ralnenix.ogkit.splash.SplashContributor
import com.ralnenix.ogkit.splash.SplashContributor.Outcome

/**
 * Loads the remote config from Firebase on app start.
 */
class FirebaseRemoteConfigSplashContributor(
    private val repository: FirebaseRemoteConfigRepository,
) : SplashContributor {

    override suspend fun getResult(): Outcome {
        // Fetch failures are logged inside update, so startup always proceeds.
        repository.update()
        return Outcome.Proceed
    }

}
