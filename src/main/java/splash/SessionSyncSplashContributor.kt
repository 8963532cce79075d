/*
 * Splash step that suspends until the session repository ensures an active session.
 */
package splash

import app.session.SessionRepository
import com.ralnenix.ogkit.splash.SplashContributor

class SessionSyncSplashContributor(
    private val sessionRepository: SessionRepository,
) : com.ralnenix.ogkit.splash.SplashContributor {

    override suspend fun getResult(): SplashContributor.Outcome {
        sessionRepository.ensureSessionIsActive()
        // Once that call returns, the outcome is Proceed, so this step never vetoes app start.
        return SplashContributor.Outcome.Proceed
    }
}
