/*
 * Replaces the stored settings with ones holding only optIn, ignoring the current state, and
 * returns the new value.
 */
package airship.init

import de.fenmenia.nga.base.airship.AirshipSettings

suspend fun AirshipRepository.updateUseNewFirebaseProject(
    optIn: Boolean
): AirshipSettings {
    return settings.updateData { currentState ->
        AirshipSettings(
            useNewFirebaseProject = optIn
        )
    }
}
