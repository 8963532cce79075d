/*
 * Registers the download singletons and a view model. Two singletons can also be resolved as
 * NavigationListener2 and UrlHandler, and the view model definition makes a new instance for each
 * request.
 */
package com.ralnenix.ogkit.download

import com.ralnenix.ogkit.navigation.NavigationListener2
import com.ralnenix.ogkit.navigation.UrlHandler
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind

internal val DownloadKoinModuleDefinition: Module.() -> Unit = {
    single(definition = DownloadServiceDefinition) bind NavigationListener2::class
    single(definition = DownloadRepositoryDefinition) bind UrlHandler::class
    single(definition = DownloadManagerDefinition)
    viewModel(definition = DownloadViewModelDefinition)
}
