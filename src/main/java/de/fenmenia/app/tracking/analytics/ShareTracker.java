package de.fenmenia.app.tracking.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the older screens' user events to Firebase Analytics: the event attribute is the event's
 * name, its value goes along as the "value" parameter.
 */
public final class ShareTracker {

    public static final String PARAM_VALUE = "value";

    private ShareTracker() {
    }

    public static void trackEvent(Context context, String attribute, String value) {
        Bundle params = new Bundle();
        params.putString(PARAM_VALUE, value);
        FirebaseAnalytics.getInstance(context).logEvent(attribute, params);
    }
}
