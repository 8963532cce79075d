package de.fenmenia.app.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app's own locale (which may differ from the system's) to the process default and to
 * a context's resources, so strings and formats follow the region the user picked.
 */
public final class LocaleNames {

    private LocaleNames() {
    }

    /**
     * Makes the locale the default and the locale of the context's resources.
     */
    @SuppressWarnings("deprecation")
    public static void apply(Locale locale, Context context) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        apply(configuration, locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Writes the locale into the configuration.
     */
    public static void apply(Configuration configuration, Locale locale) {
        configuration.setLocale(locale);
    }
}
