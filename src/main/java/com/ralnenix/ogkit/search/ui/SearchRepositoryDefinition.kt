/*
 * Koin definition that builds a SearchNavigator from two injected dependencies and exposes it as
 * SearchNavigation.
 */
package com.ralnenix.ogkit.search.ui

import org.koin.core.definition.Definition
import app.search.SearchNavigator
import session.SearchNavigation

internal val SearchRepositoryDefinition: Definition<SearchNavigation> = {
    SearchNavigator(get(), get())
}
