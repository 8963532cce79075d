/*
 * Turns a flow of nullable Identifiable values into a NavigationFeatureConfig flow, and
 * substitutes the fallback config for each null that upstream emits.
 */
package com.ralnenix.ogkit.navigation

import app.configuration.Identifiable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationConfigFlow(private val upstream: Flow<Identifiable?>, private val config: Identifiable) : Flow<NavigationFeatureConfig> {
    override suspend fun collect(collector: FlowCollector<NavigationFeatureConfig>) {
        upstream.collect(ConfigStateCollector(collector, config))
    }

    private class ConfigStateCollector(
        private val collector: FlowCollector<NavigationFeatureConfig>,
        private val config: Identifiable,
    ) : FlowCollector<Identifiable?> {
        override suspend fun emit(value: Identifiable?) {
            // A null emits the fallback. Any non-null value that is not a NavigationFeatureConfig
            // throws ClassCastException here.
            collector.emit((value ?: config) as NavigationFeatureConfig)
        }
    }
}
