/*
 * Describes one node of a navigation tree: a required title, optional id, image and icon URLs, an
 * optional AssortmentUrl target and nested children. It serializes with kotlinx.serialization and
 * hand-codes Parcelable, where writeToParcel and createFromParcel must handle fields in exactly
 * the same order. Children are written inline by recursion, so a whole subtree travels in one
 * parcel.
 */
package com.ralnenix.ogkit.assortment.api

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.Serializable

@Serializable
data class NavigationEntry(
    val title: String,
    val id: String? = null,
    val imageUrl: String? = null,
    val iconUrl: String? = null,
    val url: AssortmentUrl? = null,
    val children: List<NavigationEntry>? = emptyList()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(id)
        dest.writeString(imageUrl)
        dest.writeString(iconUrl)
        // writeParcelable records the concrete class name first, letting the reader pick the Path
        // or Url CREATOR; a null url round-trips as null.
        dest.writeParcelable(url, flags)

        // Presence marker: 0 for a null list, 1 followed by size and entries otherwise
        if (children == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(children.size)

            for (child in children) {
                // Each child is written without a class header, so the reader rebuilds it by
                // calling createFromParcel directly instead of readParcelable.
                child.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationEntry> =
            object : Parcelable.Creator<NavigationEntry> {

                override fun createFromParcel(parcel: Parcel): NavigationEntry {
                    val title = parcel.readString()!!
                    val id = parcel.readString()
                    val imageUrl = parcel.readString()
                    val iconUrl = parcel.readString()
                    val url = parcel.readParcelable<AssortmentUrl>(NavigationEntry::class.java.classLoader)

                    // Example: two leaf children write 1, 2, then each child's fields ending in
                    // its own 1, 0 for the default empty list; a null list writes only 0.
                    val children = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        ArrayList<NavigationEntry>(size).apply {
                            repeat(size) {
                                add(createFromParcel(parcel))
                            }
                        }
                    }

                    return NavigationEntry(
                        title = title,
                        id = id,
                        imageUrl = imageUrl,
                        iconUrl = iconUrl,
                        url = url,
                        children = children
                    )
                }

                override fun newArray(size: Int): Array<NavigationEntry?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
