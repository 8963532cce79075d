package app.configuration

interface Identifiable {
	/**
	 * String key by which an implementer is known.
	 */
	val identifier: String

	/**
	 * Whether the feature is on; the feature configs override it with their own default.
	 */
	val isEnabled: Boolean get() = true
}
