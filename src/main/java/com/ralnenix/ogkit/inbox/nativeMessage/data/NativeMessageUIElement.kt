/*
 * Models the parts of a native message as a sealed hierarchy of headlines, paragraphs, images,
 * galleries and buttons. A section's kind string chooses one of four layouts through createLayout.
 * Each layout's list constructor then pulls the elements it needs out of the section's flat
 * element list by type. Elements of a type a layout does not use are ignored, and so is every
 * element after the first of its type.
 */
package com.ralnenix.ogkit.inbox.nativeMessage.data

sealed interface NativeMessageUIElement {

    // Each layout takes the first element of every required type from the list;
    // a missing element fails with a NullPointerException on the cast.
    sealed interface Layout {

        companion object {
            /**
             * The layout a section of this kind (its id) makes of its elements; null for a kind
             * that no layout has. A missing element fails in the layout's constructor.
             */
            fun String?.createLayout(elements: List<NativeMessageUIElement>): Layout? {
                // The copy is needed because the layouts' secondary constructors accept an
                // ArrayList, not a List.
                val list = ArrayList(elements)
                return when (this) {
                    "title_text_button" -> TitleTextButton(list)
                    "title_images" -> TitleImages(list)
                    "image_title_text_button" -> ImageTitleTextButton(list)
                    "images_title_text_button" -> ImagesTitleTextButton(list)
                    else -> null
                }
            }
        }

        data class TitleTextButton(
            val title: NativeMessageUIElement.Headline,
            val description: NativeMessageUIElement.Paragraph,
            val button: NativeMessageUIElement.Button,
        ) : Layout {

            /**
             * Example: the list [Paragraph("a"), Headline("h"), Paragraph("b"), Button] gives
             * title "h" and description "a", and Paragraph "b" is dropped.
             */
            constructor(elementList: ArrayList<NativeMessageUIElement>) : this(
                title = elementList.firstOrNull { it is Headline } as Headline,
                description = elementList.firstOrNull { it is Paragraph } as Paragraph,
                button = elementList.firstOrNull { it is Button } as Button,

                )
        }

        data class TitleImages(
            val title: Headline,
            val gallery: Gallery,
        ) : Layout {
            /**
             * This layout needs no Paragraph or Button, so any present in the list are ignored.
             */
            constructor(elementList: ArrayList<NativeMessageUIElement>) : this(
                title = elementList.firstOrNull { it is Headline } as Headline,
                gallery = elementList.firstOrNull { it is Gallery } as Gallery,
            )
        }

        data class ImageTitleTextButton(
            val image: ImageElement,
            val title: Headline,
            val description: Paragraph,
            val button: Button,
        ) : Layout {
            /**
             * Only a top-level ImageElement matches here; an ImageElement nested inside a Gallery
             * is not searched.
             */
            constructor(elementList: ArrayList<NativeMessageUIElement>) : this(
                image = elementList.firstOrNull { it is ImageElement } as ImageElement,
                title = elementList.firstOrNull { it is Headline } as Headline,
                description = elementList.firstOrNull { it is Paragraph } as Paragraph,
                button = elementList.firstOrNull { it is Button } as Button,
            )
        }

        data class ImagesTitleTextButton(
            val gallery: Gallery,
            val title: Headline,
            val description: Paragraph,
            val button: Button,
        ) : Layout {
            /**
             * The Gallery is taken whole, so every image it holds is kept, unlike the
             * single-element fields.
             */
            constructor(elementList: ArrayList<NativeMessageUIElement>) : this(
                gallery = elementList.firstOrNull { it is Gallery } as Gallery,
                title = elementList.firstOrNull { it is Headline } as Headline,
                description = elementList.firstOrNull { it is Paragraph } as Paragraph,
                button = elementList.firstOrNull { it is Button } as Button,
            )
        }
    }

    data class Headline(val text: String) : NativeMessageUIElement
    data class Paragraph(val text: String) : NativeMessageUIElement


    sealed interface Image {
        data class Url(val url: String) : Image
        /**
         * A data class compares a ByteArray by reference, so equals and hashCode are overridden to
         * compare the bytes' contents instead.
         */
        data class Encoded(val bytes: ByteArray) : Image {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // The check requires exactly this class, and a null other returns false.
                if (other?.javaClass != Encoded::class.java) return false
                other as Encoded
                if (!bytes.contentEquals(other.bytes)) return false
                return true
            }

            override fun hashCode(): Int {
                return bytes.contentHashCode()
            }

            override fun toString(): String {
                // Only the length is printed, so three bytes give "Encoded(bytes={length= 3})"
                // rather than a dump of the contents.
                return "Encoded(bytes={length= ${bytes.size}})"
            }

        }
    }

    /**
     * The link and caption may each be null independently of the image.
     */
    data class ImageElement(
        val image: Image,
        val link: String?,
        val caption: String?,
    ) : NativeMessageUIElement

    data class Gallery(val imageElements: List<ImageElement>) : NativeMessageUIElement

    data class Button(val text: String, val url: String) : NativeMessageUIElement
}
