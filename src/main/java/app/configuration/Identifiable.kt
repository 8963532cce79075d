package app.configuration

interface Identifiable {
	/**
	 * String key by which an implementer is known.
	 */
	val identifier: String

	/**
	 * Whether the feature is on; configurations override it.
	 */
	val isEnabled: Boolean get() = true
}
