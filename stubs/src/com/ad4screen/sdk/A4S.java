/*
 * A stand-in for the Ad4Screen (A4S) SDK, which no registry serves. Only the members the built older
 * screens call (FenmeniaAppFirstLevelActivity, FullScreenFragmentContainerActivity): it keeps, in
 * memory, which activity is in front and the last intent handed on, as the SDK's session tracking
 * would.
 */
package com.ad4screen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class A4S {

    private static A4S instance;

    private Activity currentActivity;
    private Intent lastIntent;

    private A4S() {
    }

    /** The one SDK object of the process. */
    public static synchronized A4S get(Context context) {
        if (instance == null) {
            instance = new A4S();
        }
        return instance;
    }

    /** An activity came to the front (onResume). */
    public void startActivity(Activity activity) {
        currentActivity = activity;
    }

    /** An activity left the front (onPause). */
    public void stopActivity(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /** The intent a screen was (re)started with, for the SDK's own deep-link handling. */
    public void setIntent(Intent intent) {
        lastIntent = intent;
    }
}
