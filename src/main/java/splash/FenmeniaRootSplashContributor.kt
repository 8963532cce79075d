package splash

import com.ralnenix.ogkit.splash.SplashContributor

/**
 * The app's own splash contributor: the app itself sets no condition on its start, so the regular
 * start goes ahead (the other contributors decide on vetoes).
 */
class FenmeniaRootSplashContributor : SplashContributor {
    override suspend fun getResult(): SplashContributor.Outcome = SplashContributor.Outcome.Proceed
}
