package de.fenmenia.nga

import androidx.datastore.core.DataStore
import de.fenmenia.nga.base.valtaVio.ValtaVio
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
        // Looks up the installation DataStore under the installation_data qualifier. An unqualified
        // DataStore definition would not match.
        return ValtaVioLocalDataSource(
            dataStore = scope.get<DataStore<ValtaVio?>>(named("installation_data"))
        )
    }
}
