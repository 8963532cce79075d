package de.fenmenia.nga

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import valtaVio.repository.ValtaVioLocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

@Suppress("unused")
object ValtaVioFactory :
    (Scope, ParametersHolder) -> ValtaVioLocalDataSource {

    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ValtaVioLocalDataSource {
        // Looks up the preferences DataStore under the installation_data qualifier. An unqualified
        // DataStore<Preferences> definition would not match.
        return ValtaVioLocalDataSource(
            valtaVioStore = scope.get<DataStore<Preferences>>(named("installation_data"))
        )
    }
}
