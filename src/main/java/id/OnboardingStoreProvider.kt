/*
 * Supplies the DataStore file named onboarding_state, which dataStoreFile places in the app's
 * datastore directory.
 */
package id

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

public class OnboardingStoreProvider(
    private val context: Context
): () -> File {

    override operator fun invoke(): File =
        context.dataStoreFile("onboarding_state")

}
