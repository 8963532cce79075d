package de.elvivio.app;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's own font: once set, {@link #overrideFonts(Context, View)} gives it to every text view in
 * a view tree (keeping each view's bold/italic style). Without one, views keep their fonts.
 */
public final class FontManager {

    private static final FontManager INSTANCE = new FontManager();

    private Typeface typeface;

    private FontManager() {
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void overrideFonts(Context context, View view) {
        if (typeface == null || view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(context, group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            textView.setTypeface(typeface, current != null ? current.getStyle() : Typeface.NORMAL);
        }
    }
}
