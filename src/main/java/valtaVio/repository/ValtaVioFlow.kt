/*
 * Relays non-null values from upstream; a null is never passed on and triggers saving a fresh
 * random id instead. That saved value reaches collectors only if upstream emits it afterwards.
 */
package valtaVio.repository

import de.fenmenia.nga.base.valtaVio.ValtaVio
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

class ValtaVioFlow(
    private val upstream: Flow<ValtaVio?>,
    private val repository: ValtaVioRepository,
) : Flow<ValtaVio?> {
    override suspend fun collect(collector: FlowCollector<ValtaVio?>) {
        upstream.collect(object : FlowCollector<ValtaVio?> {
            override suspend fun emit(value: ValtaVio?) {
                if (value == null) {
                    repository.saveValtaVio(UUID.randomUUID().toString())
                } else {
                    collector.emit(value)
                }
            }
        })
    }
}
