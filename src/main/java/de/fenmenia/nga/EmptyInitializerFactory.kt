package de.fenmenia.nga

import airship.init.UserIdHolder
import org.koin.core.definition.Definition
import org.koin.dsl.module

fun EmptyInitializerFactory() = module {
    // Single, so every consumer shares one UserIdHolder instance.
    single(definition = UserIdHolderDefinition)
}

val UserIdHolderDefinition: Definition<UserIdHolder> = {
    UserIdHolder()
}
