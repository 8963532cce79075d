package app.util

import java.io.ByteArrayInputStream
import java.io.InputStream
import nativemessage.SelfClosingTagFixer
import nativemessage.TagNumberer

/**
 * Makes a message's HTML readable by an XML pull parser: each href value is replaced by its index
 * in the returned link list (so URLs with "&" or other XML-unsafe characters leave the markup), and
 * void tags such as img, br and meta are closed.
 */
object LinkExtractor {
    private val hrefPattern = Regex("""href\s*=\s*"([^"]*)"""")
    private val voidTagPattern = Regex("""<(?:img|br|meta|link|hr|input)\b[^>]*(?<!/)>""", RegexOption.IGNORE_CASE)

    fun extract(inputStream: InputStream): Pair<InputStream, List<String>> {
        val links = ArrayList<String>()
        val html = inputStream.readBytes().decodeToString()
            .replace(hrefPattern, TagNumberer(links))
            .replace(voidTagPattern, SelfClosingTagFixer)
        return ByteArrayInputStream(html.toByteArray()) to links
    }
}
