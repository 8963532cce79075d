package app.compose.nodes

/**
 * Key that only carries its [provider] lambda function.
 */
class DefaultProviderKey<T>(provider: () -> T) : ProviderKey<T>(provider)
