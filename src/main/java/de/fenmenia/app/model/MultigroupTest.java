/*
 * Describes a multigroup test with its group, id and status description. The test counts as active
 * only when the description equals STATUS_ACTIVE exactly. The description's normalize fallback is
 * the inactive text, and the group's fallback is A.
 */
package de.fenmenia.app.model;

import com.google.gson.annotations.SerializedName;

import static de.elvivio.util.TextNormalizer.normalize;

@SuppressWarnings("WeakerAccess")
public class MultigroupTest {
	
	public static final String STATUS_ACTIVE = "running";
	private static final String STATUS_INACTIVE = "not running";
	
	@SerializedName("Multigroup")
	private String testGroup;
	@SerializedName("Identifier")
	private int testId;
	
	private String description;
	
	public MultigroupTest(String description, String testGroup) {
		this.description = description;
		this.testGroup = testGroup;
	}
	
	public String getDescription() {
		return normalize(description, "not running");
	}
	
	public String getTestGroup() {
		return normalize(testGroup, "A");
	}
	
	public boolean isActive() {
		return STATUS_ACTIVE.equals(getDescription());
	}
	
	/**
	 * The constructor does not set testId; it stays 0 unless Gson fills it from the Identifier
	 * key.
	 */
	public int getTestId() {
		return testId;
	}
}
