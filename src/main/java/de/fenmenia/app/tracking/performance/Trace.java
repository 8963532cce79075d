package de.fenmenia.app.tracking.performance;

import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * One timed section: {@link #start()} and {@link #stop()} bound it, attributes describe it. On stop
 * the duration and the attributes are logged.
 */
public class Trace {

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private long startNanos = -1;
    private long durationMillis = -1;

    Trace(String name) {
        this.name = name;
    }

    public void start() {
        startNanos = System.nanoTime();
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    /**
     * Ends the section; a trace that was never started logs nothing.
     */
    public void stop() {
        if (startNanos < 0) {
            return;
        }
        durationMillis = (System.nanoTime() - startNanos) / 1_000_000;
        Timber.d("Trace %s took %d ms %s", name, durationMillis, attributes);
    }

    public long getDurationMillis() {
        return durationMillis;
    }
}
