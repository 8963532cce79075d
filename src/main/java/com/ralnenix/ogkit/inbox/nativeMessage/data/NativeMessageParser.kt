/*
 * Turns an XML message body into a NativeMessageModel made of layout sections and footnote
 * strings. parse extracts the links from the stream and starts a pull parser. parseNativeView then
 * looks for the native_view body and reads each section's children into UI elements by tag name.
 * Each section's elements are handed to Layout.createLayout, keyed by the section id. The private
 * helpers all move one shared parser cursor, and each one leaves it on the end tag of the element
 * it read, so the caller's next step reaches the following sibling. Malformed input throws
 * ParserException through fail, and parse turns every exception into CacheResult.Error.
 */
package com.ralnenix.ogkit.inbox.nativeMessage.data

import android.util.Base64
import android.util.Xml
import app.util.LinkExtractor
import cache.CacheResult
import cache.NetworkError
import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageUIElement.ImageElement
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser

class NativeMessageParser {


    /**
     * The stream is closed when parsing ends. Any exception thrown while reading is returned as
     * CacheResult.Error wrapping NetworkError.UnexpectedException instead of propagating,
     * including ParserException, a bad link index and bad Base64.
     */
    fun parse(inputStream: InputStream): CacheResult<NativeMessageModel> {
        return try {
            inputStream.use {
                val parser = Xml.newPullParser()
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)

                // LinkExtractor returns the stream to parse and a list of links. The href
                // attributes in the markup are later read as integer indices into that list, so
                // href="2" resolves to links[2].
                val (xmlStream, links) = LinkExtractor.extract(it)
                // A null encoding lets the parser determine it from the input. nextTag then puts
                // the cursor on the root start tag, which is where parseNativeView expects to
                // begin.
                parser.setInput(xmlStream, null)
                parser.nextTag()
                CacheResult.Success(parseNativeView(parser, links))
            }
        } catch (e: Exception) {
            CacheResult.Error(
                NetworkError.UnexpectedException(e)
            )
        }
    }

    /**
     * Works like next but passes over whitespace-only text events, so indentation between tags
     * never reaches the tag-name switches. It returns the event it stopped on.
     */
    fun XmlPullParser.nextNonWhitespace(): Int {
        var next = next()
        while (eventType == XmlPullParser.TEXT && isWhitespace) {
            next = next()
        }
        return next
    }

    /**
     * Scans the root's direct children and returns on the first <body id="native_view">. Any other
     * child element is skipped together with its content. Reaching the root's end tag or the end
     * of the document without a match throws "No body found".
     */
    fun parseNativeView(parser: XmlPullParser, links: List<String>): NativeMessageModel {
        parser.apply {
            while (next() != XmlPullParser.END_TAG && eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType != XmlPullParser.START_TAG) continue
                if (name == "body" && getAttributeValue(null, "id") == "native_view") {
                    val sections = mutableListOf<NativeMessageUIElement.Layout>()
                    val footnotes = mutableListOf<String>()
                    // Each child of the body must be a <section> start tag, and require throws
                    // otherwise. The loop ends at the body's end tag.
                    while (nextNonWhitespace() != XmlPullParser.END_TAG && eventType != XmlPullParser.END_DOCUMENT) {
                        require(XmlPullParser.START_TAG, null, "section")
                        // The section id decides the handling: "footnote" sections are collected
                        // as text, and every other id goes to createLayout.
                        val kind = getAttributeValue(null, "id")

                        if (kind == "footnote") {
                            // Every child of a footnote section, whatever its tag name, is read as
                            // one trimmed string. continue then moves on to the next section.
                            footnotes += buildList {
                                while (nextNonWhitespace() != XmlPullParser.END_TAG) {
                                    add(parseTextElement())
                                }
                            }

                            continue
                        }

                        val section = buildList {
                            // Unknown start tags are skipped with their whole content.
                            // Non-whitespace text placed directly in a section reaches the else
                            // branch without being a start tag and is ignored.
                            while (nextNonWhitespace() != XmlPullParser.END_TAG) {
                                when (name) {
                                    "h1" -> add(NativeMessageUIElement.Headline(parseTextElement()))
                                    "img" -> add(parseImage())
                                    "div" -> {
                                        val div = this@apply
                                        // A div is accepted only as a gallery, and any other class
                                        // aborts the whole parse.
                                        if (getAttributeValue(null, "class") != "gallery") div.fail("div is not a gallery")
                                        add(
                                            (NativeMessageUIElement.Gallery(buildList {
                                                while (div.nextNonWhitespace() != XmlPullParser.END_TAG) {
                                                    // gallery entries are linked images with an optional caption or plain images
                                                    when (div.name) {
                                                        "a" -> {
                                                            // href holds a link index. A non-numeric or
                                                            // out-of-range value throws, and parse reports it as
                                                            // an error.
                                                            val linkIndex = getAttributeValue(null, "href")
                                                            val link = links[linkIndex.toInt()]
                                                            add(
                                                                run {
                                                                    lateinit var imageElement: NativeMessageUIElement.Image
                                                                    var caption: String?
                                                                    div.nextNonWhitespace()
                                                                    // A linked gallery entry must begin with an img.
                                                                    // After parseImage the cursor sits on the img's end
                                                                    // tag.
                                                                    if (div.name == "img") {
                                                                        imageElement = parseImage().image
                                                                    } else fail("img element expected")
                                                                    // What follows the image decides the caption. For <a
                                                                    // href="0"><img src="x"/> Beach </a> the caption is
                                                                    // "Beach" and the a end tag must come next. An
                                                                    // immediate </a> leaves the caption null.
                                                                    when (div.nextNonWhitespace()) {
                                                                        XmlPullParser.TEXT -> {
                                                                            caption = div.text.trim()
                                                                            if (nextNonWhitespace() != XmlPullParser.END_TAG) fail(
                                                                                "Closing a tag expected"
                                                                            )
                                                                        }
                                                                        XmlPullParser.END_TAG -> {
                                                                            caption = null
                                                                        }
                                                                        else -> fail("Unexpected element found")
                                                                    }
                                                                    ImageElement(
                                                                        image = imageElement,
                                                                        link = link,
                                                                        caption = caption
                                                                    )
                                                                },
                                                            )
                                                        }
                                                        "img" -> {
                                                            // Plain gallery images carry neither a link nor a
                                                            // caption.
                                                            add(parseImage())
                                                        }
                                                    }
                                                }
                                            }))
                                        )

                                    }
                                    "p" -> add(NativeMessageUIElement.Paragraph(parseTextElement()))
                                    "a" -> {
                                        lateinit var element: NativeMessageUIElement
                                        // A top-level link becomes a Button when its content is
                                        // text, or a linked image when its content is an img. The
                                        // button text is used untrimmed, unlike gallery captions.
                                        val link = links[getAttributeValue(null, "href").toInt()]
                                        when (nextNonWhitespace()) {
                                            XmlPullParser.TEXT -> {
                                                element = NativeMessageUIElement.Button(text = text, url = link)
                                                if (nextNonWhitespace() != XmlPullParser.END_TAG) fail("Closing a tag expected")
                                            }
                                            else -> {
                                                if (name == "img") {
                                                    val imageElement = parseImage()
                                                    // copy keeps the parsed image and attaches the
                                                    // resolved link.
                                                    element = imageElement.copy(link = link)
                                                    if (nextNonWhitespace() != XmlPullParser.END_TAG) fail("Closing a tag expected")
                                                } else {
                                                    fail("Unexpected element found")
                                                }

                                            }
                                        }

                                        add(element)
                                    }
                                    else -> if (eventType == XmlPullParser.START_TAG) skip()
                                }
                            }
                        }.let {
                            // createLayout is called on the section id with the collected
                            // elements. A null result marks the id as unsupported and fails on the
                            // next line.
                            NativeMessageUIElement.Layout.Companion.run {
                                kind.createLayout(it)
                            }
                        }

                        sections += section ?: fail("$kind is not a supported section type")
                    }

                    // footnotes is never null here; it is empty when the body has no footnote
                    // section.
                    return NativeMessageModel(
                        sections = sections,
                        footnotes = footnotes
                    )
                } else parser.skip()
            }
        }
        throw IllegalArgumentException("No body found")
    }

    /**
     * Requires a src attribute. A value starting with "data" is Base64-decoded from the text after
     * its first comma, so "data:image/png;base64,<payload>" decodes <payload>; without a comma the
     * whole value is decoded. Any other value is kept as a URL. The final next moves onto the
     * img's end tag, which a self-closing <img/> reports right after its start tag.
     */
    private fun XmlPullParser.parseImage(): ImageElement {
        val src = getAttributeValue(null, "src")
        src ?: run {
            fail("src is null")
        }

        val image = if (src.startsWith("data")) {
            NativeMessageUIElement.Image.Encoded(
                Base64.decode(src.substringAfter(",", src), Base64.DEFAULT)
            )
        } else {
            NativeMessageUIElement.Image.Url(src)
        }
        next()
        return ImageElement(image = image, link = null, caption = null)
    }

    private fun XmlPullParser.parseTextElement(): String {
        // reads the trimmed text of the current element and moves on to the next tag
        return run {
            // An element that is empty or starts with a child tag fails here, because the first
            // event must be text. nextTag then expects the element's end tag.
            if (next() != XmlPullParser.TEXT) fail("Text was expected")
            val value = text.trim()
            nextTag()
            value
        }
    }

    // skips the current element together with everything nested in it
    private fun XmlPullParser.skip() {
        check(eventType == XmlPullParser.START_TAG) { "Skip expected to be called on start tag" }
        // depth counts open elements. For <x><y/></x> it goes 1, 2, 1, 0 and stops on x's end tag.
        // END_DOCUMENT breaks the loop, so truncated input cannot make it run forever.
        var depth = 1
        while (depth != 0) {
            when (next()) {
                XmlPullParser.END_DOCUMENT -> break
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }

    /**
     * The Nothing return type lets it stand in expressions such as ?: fail(...) and in branches
     * that must not leave a lateinit value unset.
     */
    private fun XmlPullParser.fail(message: String): Nothing {
        throw ParserException(this, message)
    }

    /**
     * The parser's current line is appended to the message, for example "src is null in line: 12".
     */
    class ParserException(
        parser: XmlPullParser,
        text: String
    ) : IllegalArgumentException("$text in line: ${parser.lineNumber}")
}
