/*
 * Declares a Koin module that binds four contributor factories to CatalogContributor and provides
 * one shared CatalogEmitter: a MutableElementCatalog built from every bound contributor, with
 * repeated instances of the same class dropped.
 */
package catalog

import app.appbar.AppBarCatalog
import components.ButtonCatalog
import components.ChipCatalog
import components.StyledCardCatalog
import org.koin.dsl.bind
import org.koin.dsl.module

val catalogModule = module {
    factory { StyledCardCatalog() } bind CatalogContributor::class
    factory { ButtonCatalog() } bind CatalogContributor::class
    factory { ChipCatalog() } bind CatalogContributor::class
    factory { AppBarCatalog() } bind CatalogContributor::class
    single<CatalogEmitter> {
        getAll<CatalogContributor>().filterNotNull().let {
            // Creates a list that ensures only one of each implementation is returned
            val set = mutableSetOf<Class<*>>()
            buildList {
                // The first contributor of each class is kept, and later instances of that class
                // are skipped because set.add returns false for a class already seen.
                it.forEach { catalog ->
                    if (set.add(catalog::class.java)) {
                        add(catalog)
                    }
                }
            }
        }.let {
            MutableElementCatalog(ArrayList<CatalogContributor>().apply { addAll(it) })
        }
    }
}
