package de.elvivio.model;

import de.elvivio.util.TextNormalizer;

/**
 * Null-safe reads under the name the tracking models use; the work is TextNormalizer's.
 */
public final class Defaulter {

	private Defaulter() {
	}

	/**
	 * @return the text, or "" when it is null.
	 */
	public static String get(String text) {
		return TextNormalizer.normalize(text);
	}
}
