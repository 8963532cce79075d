package de.elvivio.content;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context lookups.
 */
public final class ContextHelper {

    private ContextHelper() {
    }

    /**
     * @return The activity the context is or wraps, or null (e.g. for the application context).
     */
    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
