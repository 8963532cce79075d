package environment

import androidx.datastore.core.DataStore

/**
 * Stores the id of the selected environment.
 */
public class EnvironmentIdLocalDataSource(val dataSource: DataStore<String>) {
    /**
     * The repository passes the sanitized base URL, which is the key findEnvironmentByBaseUrl
     * compares against.
     */
    public suspend fun setEnvironmentId(id: String) {
        dataSource.updateData { id }
    }
}
