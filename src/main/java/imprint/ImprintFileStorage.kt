/*
 * Keeps the cached imprint as one HTML file in the app's private files directory, named from a
 * fixed prefix plus an identifier. Lookup needs an exact name match.
 */
package imprint

import android.content.Context
import java.io.File
import java.io.FileOutputStream

class ImprintFileStorage(private val context: Context) {

    fun findImprintFile(identifier: String): File? {
        return context.filesDir.listFiles()?.firstOrNull { it.name == "$IMPRINT_FILE_PREFIX$identifier.html" }
    }

    fun saveImprint(imprint: String, identifier: String) {
        // All prefixed files are deleted first, so after a save with a new identifier, a lookup
        // with the old identifier returns null.
        context.filesDir.listFiles()?.filter { it.name.startsWith(IMPRINT_FILE_PREFIX) }?.forEach {
            it.delete()
        }
        val file = File(context.filesDir, "$IMPRINT_FILE_PREFIX$identifier.html")
        file.createNewFile()
        // Kotlin's toByteArray defaults to UTF-8.
        file.outputStream().use { it.write(imprint.toByteArray()) }
    }

    companion object {
        private const val IMPRINT_FILE_PREFIX = "imprint_"
    }
}
