/*
 * Builds a text report of which entries in a Bundle take the most parcel space, for spotting
 * oversized saved state. dumpBundle measures the whole bundle and then each value, drops anything
 * under MIN_SIZE, and recurses into nested bundles, fragment manager state and navigation back
 * stack arrays. The last two are read through reflection, and their argument and saved-state
 * bundles go back into dumpBundle with a deeper indent. maxDepth bounds the depth, and any
 * exception during the walk is logged and replaced by a fixed error string.
 */
package app.dump

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Arrays

object BundleDumper {
    // Bundles and entries smaller than this many bytes are left out of the dump.
    private const val MIN_SIZE = 5_000

    /**
     * Returns the report for one bundle, or an empty string when the depth limit is reached or the
     * bundle is under MIN_SIZE. The indent grows by one per nesting level, and header prefixes the
     * first line, for example "Arguments ".
     */
    fun dumpBundle(
        bundle: Bundle,
        header: String?,
        indent: Int,
        maxDepth: Int?,
    ): String =
        try {
            if (maxDepth != null && (indent >= maxDepth)) {
                ""
            } else {
                val builder = StringBuilder("")
                // Gives two spaces per level, plus one level: indent 0 gives 2 spaces and indent 2
                // gives 6.
                val indentString = " ".repeat(indent + 1).replace(" ", "  ")
                val totalSize = measureBundle(bundle)
                // A small bundle is dropped whole, so its children are never examined; a total of
                // 4,999 bytes yields "".
                if (totalSize < MIN_SIZE) {
                    ""
                } else {
                    builder.append("${header}Bundle with total size ${formatSize(totalSize)}:\n")
                    bundle.keySet().forEach { key ->
                        val value = bundle.get(key)
                        val sizeBytes = valueSize(value)
                        // Values that cannot be measured (null size) are kept and shown as "(??
                        // KB)"; only values with a known small size are skipped.
                        if (sizeBytes != null && sizeBytes < MIN_SIZE) {
                            return@forEach
                        }
                        val valueDumpString = when {
                            value is Bundle -> dumpBundle(value, "", indent + 1, maxDepth)
                            // Class.forName throws if the androidx class is not on the classpath,
                            // and the outer catch then turns the whole result into the error
                            // string.
                            Class.forName("androidx.fragment.app.FragmentManagerState").isInstance(value) -> dumpFragmentManagerState(value, indent + 1, maxDepth)
                            else -> {
                                val navStateCls = Class.forName("androidx.navigation.NavBackStackEntryState")
                                // Only the first element is checked to recognise a navigation back
                                // stack; dumpNavBackStackEntries filters the other elements
                                // itself.
                                val isNavigationBackStack = (
                                    value is Array<*> &&
                                        value.isNotEmpty() &&
                                        navStateCls.isInstance(value[0])
                                    )
                                when {
                                    isNavigationBackStack -> dumpNavBackStackEntries(value, indent + 1, maxDepth)
                                    // Any other value shows at most 200 characters of its
                                    // toString.
                                    value is Array<*> -> Arrays.toString(value)
                                    else -> value?.toString()?.take(200)
                                }
                            }
                        }
                        val sizeLabel = if (sizeBytes == null) "(?? KB)" else "(${formatSize(sizeBytes)})"
                        builder.append("$indentString$sizeLabel $key -> $valueDumpString")
                        // Nested dumps already end in a newline, so this avoids a blank line; it
                        // also ends the line for a null or empty dump.
                        if (valueDumpString?.endsWith("\n") != true) builder.append("\n")
                    }
                    builder.toString()
                }
            }
        } catch (ex: Throwable) {
            AppLogger.logger.logError(ex, "Error dumping bundle")
            "Error dumping bundle"
        }

    fun measureBundle(bundle: Bundle): Int = parcelSize(bundle)

    /**
     * The size is the byte count after writeParcelable, which also writes the class name. The
     * parcel is recycled back to the pool afterwards.
     */
    private fun parcelSize(p: Parcelable): Int {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(p, 0)
        val size = parcel.dataSize()
        parcel.recycle()
        return size
    }

    @Suppress("UNCHECKED_CAST")
    private fun valueSize(value: Any?): Int? =
        when {
            value is Bundle -> measureBundle(value)
            value is Parcelable -> parcelSize(value)
            // An array of Parcelables counts as the sum of its elements' parcel sizes.
            value is Array<*> && value.isArrayOf<Parcelable>() -> (value as Array<Parcelable>).sumOf { parcelSize(it) }
            // Serializable values, strings included, are measured by their Java serialization
            // length, and that length includes the stream header.
            value is Serializable -> {
                val out = ByteArrayOutputStream()
                ObjectOutputStream(out).use {
                    it.writeObject(value)
                    it.flush()
                    out.toByteArray().size
                }
            }

            else -> null
        }

    /**
     * Divides by 1,000 rather than 1,024 and formats with the default locale, so 12,345 bytes
     * gives "12.3 KB".
     */
    private fun formatSize(bytes: Int): String = "%.1f KB".format(bytes / 1_000f)

    /**
     * getDeclaredField sees only fields declared on cls itself, not inherited ones. The cast to T
     * is unchecked, so a wrong type only fails where the caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> readField(
        cls: Class<*>,
        instance: Any?,
        name: String,
    ): T = cls.getDeclaredField(name).apply { isAccessible = true }.get(instance) as T

    private fun dumpFragmentManagerState(
        o: Any?,
        indent: Int,
        maxDepth: Int?,
    ): String {
        // Returns nothing once indent equals maxDepth.
        if (maxDepth != null && indent == maxDepth) return ""
        // This heading is returned even when no fragment adds any lines.
        val builder = StringBuilder("FragmentManagerState:\n")
        val mgrCls = Class.forName("androidx.fragment.app.FragmentManagerState")
        if (!mgrCls.isInstance(o)) return ""
        // mActive is read as an iterable of FragmentState objects, and elements of any other type
        // are skipped.
        val active = readField<Any>(mgrCls, o, "mActive") as Iterable<*>
        val stateCls = Class.forName("androidx.fragment.app.FragmentState")
        active.forEach { state ->
            if (!stateCls.isInstance(state)) return@forEach
            val indentString = " ".repeat(indent + 1).replace(" ", "  ")
            val className = readField<String>(stateCls, state, "mClassName")
            val args = readField<Bundle?>(stateCls, state, "mArguments")
            // Child bundles are dumped two levels deeper, so they appear indented under the
            // fragment's line.
            val argsDump = if (args == null) "" else dumpBundle(args, "Arguments ", indent + 2, maxDepth)
            val saved = readField<Bundle?>(stateCls, state, "mSavedFragmentState")
            val savedDump = if (saved == null) "" else dumpBundle(saved, "SavedState ", indent + 2, maxDepth)

            val dump = StringBuilder("").apply {
                // A fragment gets a line only if at least one of its bundles passed the size
                // filter.
                if (argsDump.isNotBlank() || savedDump.isNotBlank()) {
                    append("$indentString- FragmentState $className\n")
                }
                if (argsDump.isNotBlank()) append("$indentString  $argsDump")
                if (savedDump.isNotBlank()) append("$indentString  $savedDump")
            }.toString()
            if (dump.isNotBlank()) builder.append(dump)
        }
        return builder.toString()
    }

    /**
     * Mirrors dumpFragmentManagerState for navigation back stacks, reading the args and savedState
     * fields of each NavBackStackEntryState.
     */
    private fun dumpNavBackStackEntries(
        arr: Any?,
        indent: Int,
        maxDepth: Int?,
    ): String {
        if (maxDepth != null && indent == maxDepth) return ""
        val builder = StringBuilder("NavBackStackEntryStateArray:\n")
        val navStateCls = Class.forName("androidx.navigation.NavBackStackEntryState")
        (arr as Array<*>).forEach { state ->
            if (!navStateCls.isInstance(state)) return@forEach
            val indentString = " ".repeat(indent + 1).replace(" ", "  ")
            val args = readField<Bundle?>(navStateCls, state, "args")
            val argsDump = if (args == null) "" else dumpBundle(args, "Arguments ", indent + 2, maxDepth)
            val saved = readField<Bundle?>(navStateCls, state, "savedState")
            val savedDump = if (saved == null) "" else dumpBundle(saved, "SavedState ", indent + 2, maxDepth)
            val dump = StringBuilder("").apply {
                if (argsDump.isNotBlank() || savedDump.isNotBlank()) {
                    append("$indentString- NavBackStackEntryState\n")
                }
                if (argsDump.isNotBlank()) append("$indentString  $argsDump")
                if (savedDump.isNotBlank()) append("$indentString  $savedDump")
            }.toString()
            if (dump.isNotBlank()) builder.append(dump)
        }
        return builder.toString()
    }
}
