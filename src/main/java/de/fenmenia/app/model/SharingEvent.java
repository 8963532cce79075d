/*
 * Holds a shared product's url, text and image url. Each getter normalizes its field, and the
 * class has no setters.
 */
package de.fenmenia.app.model;

import static de.elvivio.util.TextNormalizer.normalize;

/**
 * Holds sharing event data.
 */
@SuppressWarnings("unused")
public class SharingEvent {
	
	private String productUrl;
	private String text;
	private String imageUrl;
	
	public String getProductUrl() {
		return normalize(productUrl);
	}
	
	public String getText() {
		return normalize(text);
	}
	
	public String getImageUrl() {
		return normalize(imageUrl);
	}
}
