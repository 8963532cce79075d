package com.ralnenix.ogkit.search.ui

import org.koin.core.definition.Definition
import app.search.SearchNavigator
import session.SearchRepository

/**
 * Koin resolves both arguments by the parameter types SearchNavigator expects.
 */
internal val SearchRepositoryDefinition: Definition<SearchRepository> = {
    SearchNavigator(get(), get())
}
