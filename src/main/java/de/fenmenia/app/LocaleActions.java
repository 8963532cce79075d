package de.fenmenia.app;

import android.content.IntentFilter;

/**
 * A screen or helper that follows the app's own locale: besides {@link LocaleContent#onLocaleChanged}
 * it knows the local broadcast the app sends when the user picks another region or language
 * ("ACTION_REGION_CHANGED", with the new locale under {@link LocaleContent#EXTRA_DATA_LOCALE}).
 */
public interface LocaleActions extends LocaleContent {

    /**
     * Matches the app's local region/language change broadcast.
     */
    IntentFilter LOCALE_CHANGED_FILTER = new IntentFilter("ACTION_REGION_CHANGED");

    /**
     * The same filter, under the name the activity bases register with.
     */
    IntentFilter ACTION_LOCALE_CHANGED = LOCALE_CHANGED_FILTER;
}
