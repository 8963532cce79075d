/*
 * Holds a banner's image; getImage normalizes it, with a new empty Image as the fallback.
 */
package de.fenmenia.app.model;

import static de.elvivio.util.TextNormalizer.normalize;

public class Banner {
	
	private Image image;
	
	public Image getImage() {
		return normalize(image, new Image());
	}
}
