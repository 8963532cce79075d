/*
 * Carries the gallery's image list and selected index to the gallery destination. getArguments
 * stores the whole object in a Bundle under the key "GalleryNavArgs", and fromBundle reads it back
 * from that same key. Parcelable is written by hand, so writeToParcel and the Parcel constructor
 * must use the same field order: the list first, then the index.
 */
package com.ralnenix.ogkit.gallery

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.ralnenix.ogkit.navigation.ArgumentsNavigation

/**
* Navigation arguments of the gallery destination
*/
data class GalleryNavArgs(val images: List<String>, val selected: Int): ArgumentsNavigation, Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!,
        parcel.readInt()
    )

    override fun getArguments(): Bundle = bundleOf(
            "GalleryNavArgs" to this
        )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(images)
        parcel.writeInt(selected)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleryNavArgs> = object : Parcelable.Creator<GalleryNavArgs> {
            override fun createFromParcel(parcel: Parcel): GalleryNavArgs {
                return GalleryNavArgs(parcel)
            }

            override fun newArray(size: Int): Array<GalleryNavArgs?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fromBundle(bundle: Bundle): GalleryNavArgs {
            return bundle.getGalleryNavArgs()
        }

        private fun Bundle.getGalleryNavArgs(): GalleryNavArgs {
            val galleryNavArgs: Parcelable?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The typed getParcelable overload exists only from API 33, so older versions use
                // the untyped, deprecated call.
                galleryNavArgs = getParcelable("GalleryNavArgs", GalleryNavArgs::class.java)
            } else {
                @Suppress("DEPRECATION")
                galleryNavArgs = getParcelable("GalleryNavArgs")
            }
            // Both a missing key and a value of another type end in an IllegalStateException.
            return galleryNavArgs as? GalleryNavArgs ?: error("NavArgs are not present")
        }
    }
}
