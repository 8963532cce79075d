/*
 * Immutable search suggestion: a display name, an optional url and a SuggestionType tag, with each
 * getter returning its field as stored.
 */
package de.fenmenia.app.model;

public class SearchSuggestion {
	
	public enum SuggestionType {
		HISTORY,
		SUGGESTION,
		QRCODE,
		PICTURE,
		UNKNOWN
	}
	
	private String name;
	private String url;
	private SuggestionType suggestionType;
	
	/**
	 * Leaves url null, and getUrl returns the raw field, so callers must handle null.
	 */
	public SearchSuggestion(String name, SuggestionType suggestionType) {
		this.name = name;
		this.suggestionType = suggestionType;
	}
	
	public SearchSuggestion(final String name, final String url, final SuggestionType suggestionType) {
		this.name = name;
		this.url = url;
		this.suggestionType = suggestionType;
	}
	
	public String getName() {
		return name;
	}
	
	public String getUrl() {
		return url;
	}
	
	public SuggestionType getSuggestionType() {
		return suggestionType;
	}
}
