package app.compose.nodes

/**
 * Key of a provided value. When no node provides a value for it, [provider] supplies one.
 */
abstract class ProviderKey<T>(val provider: () -> T)
