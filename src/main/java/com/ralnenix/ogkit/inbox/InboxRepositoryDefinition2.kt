/*
 * Koin definition that creates NativeMessageRepository from the Airship body data source and the
 * native message parser, both resolved from the container.
 */
package com.ralnenix.ogkit.inbox

import nativemessage.NativeMessageRepository
import org.koin.core.definition.Definition

val nativeMessageRepositoryDefinition : Definition<NativeMessageRepository> = {
    NativeMessageRepository(
        airshipBodyDataSource = get(),
        nativeMessageParser = get(),
    )
}
