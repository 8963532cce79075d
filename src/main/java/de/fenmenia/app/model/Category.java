/*
 * Describes a catalog category with its id, title, url, optional parent id and banner. It has two
 * separate forms of children: nested Category objects and a list of child ids. Most getters
 * normalize their field, but getBanner and getParentId return the raw value.
 */
package de.fenmenia.app.model;

import static de.elvivio.util.TextNormalizer.normalize;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a category item.
 */
@SuppressWarnings("unused")
public class Category {
	
	private String categoryId;
	private String title;
	private String url;
	private String parentId;
	private List<String> childIds;
	private Category[] categories;
	private Banner banner;
	
	public Category() {
		
	}
	
	/**
	 * Creates a category.
	 *
	 * @param categoryId The category id.
	 * @param title      The name of the category.
	 * @param url        The url of the category.
	 * @param categories Contains the sub category items.
	 */
	public Category(final String categoryId, final String title, final String url, final Category[] categories) {
		this.categoryId = categoryId;
		this.title = title;
		this.url = url;
		this.categories = categories;
	}
	
	public Banner getBanner() {
		return banner;
	}
	
	public String getCategoryId() {
		return normalize(categoryId);
	}
	
	public String getTitle() {
		return normalize(title);
	}
	
	public String getUrl() {
		return normalize(url);
	}
	
	public Category[] getCategories() {
		return normalize(categories, new Category[0]);
	}
	
	public void setCategories(Category[] categories) {
		this.categories = categories;
	}
	
	public List<String> getChildIds() {
		return normalize(childIds, new ArrayList<String>());
	}
	
	public void setChildIds(List<String> childIds) {
		this.childIds = childIds;
	}
	
	/**
	 * Creates the list on first use; a duplicate id is appended again, not merged.
	 */
	public void addChildId(String childId) {
		if (childIds == null) {
			childIds = new ArrayList<>();
		}
		childIds.add(childId);
	}
	
	public String getParentId() {
		return parentId;
	}
	
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	/**
	 * Looks only at childIds, so a category built with a non-empty categories array but no child
	 * ids reports false.
	 */
	public boolean hasSubCategories() {
		return (childIds != null && childIds.size() > 0);
	}
	
	/**
	 * Returns the raw title, so an untitled category returns null here, unlike getTitle.
	 */
	@Override
	public String toString() {
		return title;
	}
}
