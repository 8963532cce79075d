/*
 * Holds an image url, which Gson reads from the JSON key orig; the getter normalizes it.
 */
package de.fenmenia.app.model;

import com.google.gson.annotations.SerializedName;

import static de.elvivio.util.TextNormalizer.normalize;

@SuppressWarnings("unused")
public class Image {
	
	@SerializedName("orig")
	private String url;
	
	public String getUrl() {
		return normalize(url);
	}
	
}
