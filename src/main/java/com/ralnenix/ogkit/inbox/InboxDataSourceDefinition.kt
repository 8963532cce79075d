/*
 * Registers with Koin how to build AirshipBodyDataSource, taking its session repository from the
 * container.
 */
package com.ralnenix.ogkit.inbox

import nativemessage.AirshipBodyDataSource
import org.koin.core.definition.Definition

val inboxDataSourceDefinition : Definition<Any> = {
    AirshipBodyDataSource(
        sessionRepository = get()
    )
}
