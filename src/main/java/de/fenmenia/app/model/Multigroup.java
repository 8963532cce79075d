/*
 * Describes a multigroup that Gson reads from capitalized, hyphenated JSON keys. It checks whether
 * the multigroup runs for a language index by mapping each listed country code to an index through
 * MultigroupCountries.
 */
package de.fenmenia.app.model;

import com.google.gson.annotations.SerializedName;

import static de.elvivio.util.TextNormalizer.normalize;

public class Multigroup {
	
	@SerializedName("Identifier")
	private int id;
	@SerializedName("Multigroup-Name")
	private String multigroupName;
	@SerializedName("Multigroup-API-Name")
	private String multigroupApiName;

	@SerializedName("Available-Companies")
	private String[] runningCountries;
	
	public int getId() {
		return normalize(id, -1);
	}
	
	public String[] getRunningCountries() {
		return runningCountries;
	}
	
	/**
	 * A code must equal a constant name exactly, since valueOf is case-sensitive; null and unknown
	 * codes are skipped. For example, codes xx and AT with index 1 match AT and return true. A
	 * null array gives false.
	 */
	public boolean isRunningForLanguageIndex(int languageIndex) {
		String[] countries = getRunningCountries();
		if (countries == null) {
			return false;
		}
		for (String country : countries) {
			if (country == null) {
				continue;
			}
			try {
				if (MultigroupCountries.valueOf(country).getLanguageIndex() == languageIndex) {
					return true;
				}
			} catch (IllegalArgumentException e) {
				// unknown country codes are skipped
			}
		}
		return false;
	}
	
	public String getMultigroupName() {
		return multigroupName;
	}

	public String getMultigroupApiName() {
		return multigroupApiName;
	}

	enum MultigroupCountries {
		DE(0),
		AT(1),
		NL(2),
		FR(3),
		IT(4),
		CH(5),
		CHFR(6),
		BR(7),
		TR(8),
		RU(9),
		SE(10),
		BENL(11),
		BEFR(12),
		CZ(13),
		KZ(14),
		NO(15);
		
		private final int languageIndex;
		
		MultigroupCountries(int languageIndex) {
			this.languageIndex = languageIndex;
		}
		
		public int getLanguageIndex() {
			return languageIndex;
		}
		
	}
	
}
