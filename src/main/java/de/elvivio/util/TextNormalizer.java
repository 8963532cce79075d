package de.elvivio.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Null-safe reads for model getters: a missing value gives its fallback (an empty string, an empty
 * list or the value the caller passes), so getters never hand on null.
 */
public final class TextNormalizer {

	private TextNormalizer() {
	}

	/**
	 * @return the text, or "" when it is null.
	 */
	public static String normalize(String text) {
		return normalize(text, "");
	}

	/**
	 * @return the value, or the fallback when the value is null.
	 */
	public static <T> T normalize(T value, T fallback) {
		return value != null ? value : fallback;
	}

	/**
	 * @return the items as a list, or an empty list when the array is null.
	 */
	public static <T> List<T> normalize(T[] items) {
		return items != null ? Arrays.asList(items) : new ArrayList<T>();
	}
}
