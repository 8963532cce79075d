/*
 * Holds a user's cart and wishlist item counts. The cart count lives in the field lineItemCount,
 * while its getter and setter use the cart name; both getters pass values through normalize.
 */
package de.fenmenia.app.model;

import static de.elvivio.util.TextNormalizer.normalize;

/**
 * Holds badge information for a specific user.
 */
@SuppressWarnings("unused")
public class CustomerBadges {
	
	private int lineItemCount;
	private int wishlistItemCount;
	
	public int getCartItemCount() {
		return normalize(lineItemCount);
	}
	
	public void setCartItemCount(int lineItemCount) {
		this.lineItemCount = lineItemCount;
	}
	
	public int getWishlistItemCount() {
		return normalize(wishlistItemCount);
	}
	
	public void setWishlistItemCount(int wishlistItemCount) {
		this.wishlistItemCount = wishlistItemCount;
	}
}
