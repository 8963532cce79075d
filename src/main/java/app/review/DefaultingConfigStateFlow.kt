/*
 * Substitutes a fixed default for every null review configuration in the upstream flow and passes
 * other values through unchanged.
 */
package app.review

import com.ralnenix.ogkit.review.ReviewFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<ReviewFeatureConfiguration?>.defaultingStateFlow(
    default: ReviewFeatureConfiguration,
): Flow<ReviewFeatureConfiguration> {
    // The result is a cold Flow with no stored current value; each collector subscribes to
    // upstream separately and receives repeated equal values as they arrive.
    return DefaultingConfigStateFlow(
        upstream = this,
        defaultValue = default
    )
}

private class DefaultingConfigStateFlow<Product>(
    private val upstream: Flow<Product?>,
    private val defaultValue: Product,
) : Flow<Product> {
    override suspend fun collect(collector: FlowCollector<Product>) {
        upstream.collect(DefaultingType(collector, defaultValue))
    }

    private class DefaultingType<Product>(
        private val collector: FlowCollector<Product>,
        private val defaultValue: Product,
    ) : FlowCollector<Product?> {
        override suspend fun emit(value: Product?) {
            collector.emit(value ?: defaultValue)
        }
    }
}
