package settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * A feature's configuration as it changes: each value of the configuration's [setting], or the
 * [configuration]'s defaults while the configuration holds none.
 */
class ConfigurationSettingSource<T : Any>(
    private val setting: Flow<T?>,
    private val configuration: T,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        setting.map { it ?: configuration }.collect(collector)
    }
}
