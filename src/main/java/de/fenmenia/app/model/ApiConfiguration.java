/*
 * Holds one configuration entry: a key, its values and a group. Each getter passes its field
 * through normalize, and getValue falls back to an empty array.
 */
package de.fenmenia.app.model;

import de.elvivio.util.TextNormalizer;

public class ApiConfiguration {
	
	private String key;
	private String[] value;
	private String group;

	public String getKey() {
		return TextNormalizer.normalize(key);
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String[] getValue() {
		return TextNormalizer.normalize(value, new String[0]);
	}

	public void setValue(String[] value) {
		this.value = value;
	}
	
	public String getGroup() {
		return TextNormalizer.normalize(group);
	}
	
	public void setGroup(String group) {
		this.group = group;
	}
}
