/*
 * Koin definition that builds a NativeMessageParser, which takes no dependencies.
 */
package com.ralnenix.ogkit.inbox

import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageParser
import org.koin.core.definition.Definition

val nativeMessageParserDefinition : Definition<Any> = {
    NativeMessageParser()
}
