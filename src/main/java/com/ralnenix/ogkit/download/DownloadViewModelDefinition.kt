/*
 * Builds DownloadViewModel from two scope dependencies and two caller parameters. Callers must
 * pass at least two parameters, because indices 0 and 1 are read.
 */
package com.ralnenix.ogkit.download

import app.download.DownloadViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val DownloadViewModelDefinition: Function2<Scope, ParametersHolder, DownloadViewModel> =
    { scope, parameters ->
        DownloadViewModel(
            scope.get(),
            scope.get(),
            parameters[0],
            parameters[1]
        )
    }
