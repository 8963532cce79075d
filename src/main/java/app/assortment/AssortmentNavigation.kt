/*
 * Builds the root navigation target for the assortment screen. When the config enables resuming,
 * the getter blocks until the last selected root category is restored. It then passes that
 * category's title both as the fragment argument and as a path segment of the deep-link URL.
 */
package app.assortment

import assortment.AssortmentRepository
import assortment.NavigationProvider
import com.ralnenix.ogkit.assortment.config.AssortmentFeatureConfiguration
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import app.dump.SchemeProvider
import de.fenmenia.R
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking

class AssortmentNavigation(
    navigator: UrlNavigator,
    private val appSchemeProvider: SchemeProvider,
    assortmentConfig: StateFlow<AssortmentFeatureConfiguration>,
    private val assortmentRepository: AssortmentRepository,
) : NavigationProvider {

    private val assortmentConfig: StateFlow<AssortmentFeatureConfiguration> = assortmentConfig

    /**
     * This is recomputed on every read, so it uses the current config value each time. runBlocking
     * holds the calling thread until the restore finishes.
     */
    override val navigationRoot: Navigation.JetpackNavigation get() {
        val selectedRootCategory = if (assortmentConfig.value.resumeToLatestRootCategory) {
            runBlocking { RestoreLastSelectedEntryCoroutine(assortmentRepository)() }
        } else {
            null
        }
        // A restored title Shoes gives "/Shoes" and the URL scheme + "assortment/Shoes". With no
        // restored entry, the URL ends in "assortment" and the fragment gets a null title.
        val entryPath = selectedRootCategory?.let { "/${it.title}" } ?: ""
        return Navigation.JetpackNavigation(
            R.id.assortment,
            AssortmentFragmentArgs(selectedRootCategory?.title).getArguments(),
            "${appSchemeProvider.scheme()}assortment$entryPath",
        )
    }
}
