package de.fenmenia.app.tracking.performance;

/**
 * Hands out {@link Trace}s for timing start-up and layout work.
 */
public final class PerformanceTracer {

    private PerformanceTracer() {
    }

    /**
     * A new trace under the name; the caller starts it.
     */
    public static Trace startTrace(String name) {
        return new Trace(name);
    }
}
