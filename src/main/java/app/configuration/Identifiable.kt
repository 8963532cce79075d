package app.configuration

internal interface Identifiable {
	/**
	 * String key by which an implementer is known.
	 */
	val identifier: String
}
