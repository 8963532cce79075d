package app.configuration

interface Identifiable {
	/**
	 * String key by which an implementer is known.
	 */
	val identifier: String

	/**
	 * Whether the feature is switched on; on unless a configuration says otherwise.
	 */
	val isEnabled: Boolean get() = true
}
