/*
 * Groups image-search products under a category path and turns that path into a display label
 * using string resources.
 */
package de.fenmenia.app.model;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.annotations.SerializedName;

import static de.elvivio.util.TextNormalizer.normalize;

import java.util.List;

@SuppressWarnings("unused")
public class ImageSearchResultCategory {
	
	private String category;
	
	@SerializedName("products")
	private ImageSearchResultProduct[] searchResultProducts;

	public String getCategory() {
		return normalize(category);
	}
	
	/**
	 * Builds a resource name by replacing every slash with an underscore, e.g. women/shoes becomes
	 * women_shoes. getIdentifier returns 0 when no such string exists, and then the untranslated
	 * path is returned.
	 */
	public String getTranslatedCategory(Context context) {
		String category = getCategory();
		String fixedCategory = category.replaceAll("/", "_");
		Resources res = context.getResources();
		int resourceId = res.getIdentifier(fixedCategory, "string", context.getPackageName());
		if (resourceId != 0) {
			return res.getString(resourceId);
		} else {
			return category;
		}
	}
	
	public String getLastTranslatedCategory(Context context) {
		String categoryName = getTranslatedCategory(context);
		// Keeps only the last slash-separated segment, e.g. Women/Shoes gives Shoes; a label
		// without slashes is returned whole.
		String[] categories = categoryName.split("/");
		return categories[categories.length - 1];
	}
	
	public List<ImageSearchResultProduct> getSearchResultProducts() {
		return normalize(searchResultProducts);
	}

}
