package de.fenmenia.app.utils;

import timber.log.Timber;

/**
 * The older screens' log calls, tagged; they go to Timber like app.logging.AppLogger's.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void error(String tag, String message) {
        Timber.tag(tag).e(message);
    }
}
