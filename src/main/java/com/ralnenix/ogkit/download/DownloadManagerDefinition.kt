/*
 * Provides DownloadRepository and fills both constructor arguments from the Koin scope by type.
 */
package com.ralnenix.ogkit.download

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import download2.DownloadRepository

internal val DownloadManagerDefinition: Function2<Scope, ParametersHolder, DownloadRepository> =
    { scope, _ -> DownloadRepository(scope.get(), scope.get()) }
