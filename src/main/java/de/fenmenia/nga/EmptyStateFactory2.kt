package de.fenmenia.nga

import airship.init.InAppMessageState
import org.koin.core.definition.Definition
import org.koin.dsl.module

fun EmptyStateFactory() = module {
    // Single, so every consumer shares one InAppMessageState for the container's lifetime.
    single(definition = InAppMessageStateDefinition)
}

val InAppMessageStateDefinition: Definition<InAppMessageState> = {
    InAppMessageState()
}
