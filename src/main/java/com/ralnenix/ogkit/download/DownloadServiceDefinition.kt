/*
 * Provides DownloadNavigation, which takes nothing from the scope or the parameters.
 */
package com.ralnenix.ogkit.download

import app.download.DownloadNavigation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val DownloadServiceDefinition: Function2<Scope, ParametersHolder, DownloadNavigation> =
    { _, _ -> DownloadNavigation() }
