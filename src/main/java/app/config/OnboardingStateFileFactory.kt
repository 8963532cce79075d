/*
 * Supplies the onboarding_state file by calling dataStoreFile with the held Context each time.
 */
package app.config

import android.content.Context
import app.util.dataStoreFile
import java.io.File

class OnboardingStateFileFactory(
    private val context: Context
) : Function0<File> {
    override fun invoke(): File = dataStoreFile(context, "onboarding_state")
}
