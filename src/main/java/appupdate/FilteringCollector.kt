/*
 * Forwards to the delegate only emitted values equal to true, dropping false ones.
 */
package appupdate

import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector<T>(private val delegate: FlowCollector<T>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    value.takeIf { it as Boolean }?.let { delegate.emit(it) }
  }
}
