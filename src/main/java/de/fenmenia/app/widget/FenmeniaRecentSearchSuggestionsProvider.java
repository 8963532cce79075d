/*
 * Keeps recent search queries for system search suggestions, storing two display lines per saved
 * entry.
 */
package de.fenmenia.app.widget;

import android.content.SearchRecentSuggestionsProvider;

public class FenmeniaRecentSearchSuggestionsProvider extends SearchRecentSuggestionsProvider {

    public FenmeniaRecentSearchSuggestionsProvider() {
        setupSuggestions("de.fenmenia.app.widget.FenmeniaRecentSearchSuggestionsProvider", DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES);
    }
}
