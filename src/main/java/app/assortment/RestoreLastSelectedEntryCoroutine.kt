package app.assortment

import com.ralnenix.ogkit.assortment.api.NavigationEntry

class RestoreLastSelectedEntryCoroutine(private val viewModel: AssortmentNavigator) {

    /**
     * Suspends, so it must be called from a coroutine. The result may be null.
     */
    suspend operator fun invoke(): NavigationEntry? = viewModel.assortmentRepository.getCurrentNavigationEntry()
}
