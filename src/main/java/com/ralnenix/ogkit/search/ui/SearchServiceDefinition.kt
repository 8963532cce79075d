/*
 * Koin definition that creates a new SearchService with no injected dependencies.
 */
package com.ralnenix.ogkit.search.ui

import org.koin.core.definition.Definition
import search.SearchService

internal val SearchServiceDefinition: Definition<SearchService> = {
    SearchService()
}
