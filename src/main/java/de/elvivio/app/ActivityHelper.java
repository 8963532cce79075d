package de.elvivio.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Small activity actions.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Finishes the activity after the delay, unless it is finishing already by then.
     */
    public static void finish(final Activity activity, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }, delayMillis);
    }
}
