/*
 * Wraps a configuration flow so that every emission is a non-null assortment configuration.
 */
package app.assortment

import app.configuration.ConfigFlow
import com.ralnenix.ogkit.assortment.config.AssortmentFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The stored assortment configuration; where none is stored, the default one.
 */
class ConfigStateFlow(
    private val upstream: ConfigFlow,
    private val defaultConfig: AssortmentFeatureConfiguration,
) : Flow<AssortmentFeatureConfiguration> {
    override suspend fun collect(collector: FlowCollector<AssortmentFeatureConfiguration>) {
        // A null value falls back to defaultConfig; a non-null value of another type makes the
        // cast throw.
        upstream.collect { collector.emit(it as AssortmentFeatureConfiguration? ?: defaultConfig) }
    }
}
