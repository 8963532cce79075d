package app.ui.util

/**
 * Original padding dimensions.
 */
data class InitialPadding(
	val left: Int,
	val top: Int,
	val right: Int,
	val bottom: Int,
)
