package com.ralnenix.ogkit.push

import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import com.ralnenix.ogkit.push.data.SavedEvnoNoState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.push.config.FixedStateCorruptionHandler
import app.push.config.EvnoNoPrefsProvider
import store.PushOptInSerializer
import util.StoreFactory
import org.koin.android.ext.koin.androidContext

/**
 * Produces the opt-in store. A corrupted file is replaced with what
 * FixedStateCorruptionHandler yields from the default state, so reads go on instead of failing.
 */
internal val EvnoNoStateDefinition:
    Scope.(ParametersHolder) ->
        DataStore<SavedEvnoNoState> =
    {
        val context = androidContext()

        // One default state serves both the serializer and the corruption fallback
        val defaultState = SavedEvnoNoState()

        val corruptionHandler = ReplaceFileCorruptionHandler(
            FixedStateCorruptionHandler(
                defaultState
            )
        )

        val serializer = PushOptInSerializer(defaultState)

        StoreFactory.create(
            serializer = serializer,
            corruptionHandler = corruptionHandler,
            prefChangedProviders = emptyList(),
            prefsProvider = EvnoNoPrefsProvider(context)
        )
    }
