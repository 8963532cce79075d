package com.ralnenix.ogkit.splash

import android.content.Intent
import app.util2.FutureIntent

/**
 * Each contributor decides independently whether the regular app start goes ahead.
 */
interface SplashContributor {

    /**
     * How this contributor prefers to launch the app.
     */
    sealed class Outcome {

        /**
         * This contributor has nothing to say regarding how/if the app is launched
         */
        object Proceed: Outcome()

        /**
         * This contributor wants to alter the regular app start with the given [Target] and
         * [Priority].
         */
        data class VetoRegularAppStart(val target: Target, val priority: Priority): Outcome()
    }

    sealed class Target {
        /**
         * The regular app start is replaced by the given intent
         */
        data class IntentTarget(val intent: Intent) : Target()

        /**
         * The regular app start is replaced by the activity of the given future intent
         */
        data class ActivityTarget(val futureIntent: FutureIntent<*>) : Target()
    }

    /**
     * Listed from strongest to weakest signal: PREVENT_APP_START first, OTHER last.
     */
    enum class Priority {

        /**
         * The regular app launch is completely prevented
         */
        PREVENT_APP_START,

        /**
         * The regular app launch may be replaced by an onboarding launch
         */
        INITIAL_ONBOARDING,

        /**
         * A signal of lesser priority than an onboarding signal
         */
        OTHER,
    }


    /**
     * Suspends during the splash. Proceed means the contributor does not change how or whether the
     * app starts.
     */
    suspend fun getResult(): Outcome

}
