package app.state

/**
 * Counts shown on the cart and wishlist badges.
 */
data class BadgesState(
    val cartItemCount: Int = 0,
    val wishlistItemCount: Int = 0,
)
