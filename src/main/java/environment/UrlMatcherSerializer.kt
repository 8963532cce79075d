/*
 * Writes a UrlMatcher as one string and reads it back through UrlMatcher's string constructor,
 * which parses any prefix.
 */
package environment

import com.ralnenix.ogkit.base.environment.UrlMatcher
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public class UrlMatcherSerializer : KSerializer<UrlMatcher> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "com.ralnenix.ogkit.base.environment.UrlMatcherSerializer",
        kind = PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): UrlMatcher {
        // Whatever serialize wrote, including a "regex:" prefix, is handed to UrlMatcher
        // unchanged.
        return UrlMatcher(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: UrlMatcher) {
        // A relative matcher writes its bare pattern. Otherwise a pattern starting with "http" is
        // kept as is, and any other pattern is prefixed, so "foo" becomes "regex:foo".
        encoder.encodeString(if (value.isRelative) value.matcher.pattern else
            value.matcher.pattern.takeIf { it.startsWith("http") } ?: ("regex:${value.matcher.pattern}"))
    }
}
