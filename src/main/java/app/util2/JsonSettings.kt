/*
 * Provides one shared lenient Json that ignores unknown keys, omits nulls, encodes defaults and
 * pretty-prints.
 */
package app.util2

import kotlinx.serialization.json.Json

object JsonSettings
{
    val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }.run {
        Json(this)
        {
            prettyPrint = true
        }
    }
}
