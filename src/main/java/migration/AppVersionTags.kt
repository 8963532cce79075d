package migration

/**
 * Lists the current version, a pending migration and the version of every
 * migrated key, sorted.
 */
fun versionTags(value: MigrationState): () -> Array<out String> = {
    buildList {
        add(value.current.version)
        // Sorted as plain strings, so tag order does not follow insertion order.
        value.migration?.let { add("under-migration:${it.name}") }
        value
            .migrations
            .forEach { add("@${it.key}:${it.value.name}") }
    }.sorted().toTypedArray()
}
