/*
 * Callback contract for locale changes, plus an extra key and a shared system locale-changed
 * filter.
 */
package de.fenmenia.app;

import android.content.IntentFilter;

import java.util.Locale;

public interface LocaleContent {

    void onLocaleChanged(Locale locale);

    String EXTRA_DATA_LOCALE = "extra_data_locale";

    IntentFilter filter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
}
