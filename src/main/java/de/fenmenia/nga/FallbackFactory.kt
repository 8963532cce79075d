package de.fenmenia.nga

import app.migration.AppUriScheme as FenmeniaUriScheme
import dump.DumpRepository
import org.koin.core.definition.Definition

val DumpRepositoryDefinition: Definition<DumpRepository> = {
    // One FenmeniaUriScheme per container, created lazily on first request.
    FenmeniaUriScheme()
}
