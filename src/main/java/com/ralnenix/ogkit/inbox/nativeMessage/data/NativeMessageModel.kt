/*
 * A parsed message holds its ordered layout sections plus footnote texts, and NativeMessageParser
 * always fills the footnotes in.
 */
package com.ralnenix.ogkit.inbox.nativeMessage.data

data class NativeMessageModel(val sections: List<NativeMessageUIElement.Layout>, val footnotes : List<String>?)
