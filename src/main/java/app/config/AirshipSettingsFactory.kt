/*
 * Returns the DataStore file airship_settings under the given context on each invocation.
 */
package app.config

import android.content.Context

import androidx.datastore.dataStoreFile

import java.io.File

class AirshipSettingsFactory(private val context: Context) : () -> File {
    override fun invoke(): File = context.dataStoreFile("airship_settings")
}
