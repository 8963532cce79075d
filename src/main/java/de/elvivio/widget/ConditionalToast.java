package de.elvivio.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * <tt>Toast</tt> wrapper that shows only if the given {@code condition} is true.
 *
 */
public class ConditionalToast extends Toast {

    /**
     * Fixed at construction, so one instance either always shows or never shows.
     */
    private final boolean condition;

    /**
     * Construct an empty Toast object. No view is actually instantiated at this point.
     * The Toast object should be configured with <tt>setView(android.view.View)</tt>
     * or <tt>setText(int)</tt>.
     *
     * @param context The context to use. Usually your {@link android.app.Application} or
     *                 {@link android.app.Activity} object.
     * @param condition The condition that must be fulfilled for the {@link #show()}
     *                  method to actually show the toast.
     */
    public ConditionalToast(Context context, boolean condition) {
        super(context);
        this.condition = condition;
    }

    @Override
    public void show() {
        // When the condition is false, show() does nothing. All other Toast methods keep their
        // normal behaviour.
        if(condition) {
            super.show();
        }
    }

}
