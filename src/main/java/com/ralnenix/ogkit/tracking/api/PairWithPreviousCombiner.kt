package com.ralnenix.ogkit.tracking.api

/**
 * Flow.scan works by transforming (through a binary operator) the values of a flow while maintaining
 * the most recent computed value.
 * This operator wraps the previous value and the new one in a Pair (the downstream collector
 * can decide what to do with this).
 */
internal class PairWithPreviousCombiner<T> {
    /**
     * For example, accumulator (null, A) and value B give (A, B), and then value C gives (B, C).
     */
    operator fun invoke(pair: Pair<T?, T?>, value: T?) = Pair(pair.second, value)
}
