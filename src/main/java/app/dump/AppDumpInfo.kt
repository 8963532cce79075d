package app.dump

import de.fenmenia.R

/**
 * Facts about the installed app: its package name, the manifest's package (that of its R class).
 */
object AppDumpInfo {
    val packageName: String = R::class.java.`package`!!.name
}
