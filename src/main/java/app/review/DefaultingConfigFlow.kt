/*
 * Turns a stream of possibly null review configurations into a non-null one by substituting a
 * fixed default for each null, while non-null values pass through unchanged; nothing runs until
 * the result is collected.
 */
package app.review

import com.ralnenix.ogkit.review.ReviewFeatureConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<ReviewFeatureConfiguration?>.defaultingFlow(
    default: ReviewFeatureConfiguration,
): Flow<ReviewFeatureConfiguration> = DefaultingConfigFlow(
    upstream = this,
    defaultValue = default
)

private class DefaultingConfigFlow(
    private val upstream: Flow<ReviewFeatureConfiguration?>,
    private val defaultValue: ReviewFeatureConfiguration,
) : Flow<ReviewFeatureConfiguration> {
    override suspend fun collect(collector: FlowCollector<ReviewFeatureConfiguration>) {
        upstream.collect(DefaultingType(collector, defaultValue))
    }

    private class DefaultingType<Product>(
        private val collector: FlowCollector<Product>,
        private val defaultValue: Product,
    ) : FlowCollector<Product?> {
        override suspend fun emit(value: Product?) {
            // Each upstream emission maps to exactly one downstream emission, so nulls are
            // replaced, never dropped.
            collector.emit(value ?: defaultValue)
        }
    }
}
