/*
 * Builds the local opt-in data source from the DataStore bound under the "push_opt_in" qualifier
 * and the Android context.
 */
package com.ralnenix.ogkit.push

import androidx.datastore.core.DataStore
import com.ralnenix.ogkit.push.data.SavedEvnoNoState
import push.optin.EvnoNoLocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext

/**
 * Koin fails this resolution if no DataStore of this type is bound under that name.
 */
internal val EvnoNoStorageDefinition: Scope.(ParametersHolder) -> EvnoNoLocalDataSource =
    {
        val store = get<DataStore<SavedEvnoNoState>>(named("push_opt_in"))
        EvnoNoLocalDataSource(
            store,
            androidContext()
        )
    }
