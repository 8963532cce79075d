/*
 * Models an assortment link as one of two variants, Path or Url, each wrapping a single string.
 * Both are serializable with kotlinx.serialization and implement Parcelable by hand, writing only
 * that string and reading it back through a static CREATOR.
 */
package com.ralnenix.ogkit.assortment.api

import android.os.Parcel
import android.os.Parcelable

import kotlinx.serialization.Serializable

@Serializable
sealed interface AssortmentUrl : Parcelable {

    @Serializable
    data class Path(val path: String) : AssortmentUrl {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(path)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Path> = object : Parcelable.Creator<Path> {

                override fun createFromParcel(parcel: Parcel): Path {
                    // The !! holds because writeToParcel always writes a non-null path; a null
                    // string in the parcel throws here.
                    return Path(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Path?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    data class Url(val url: String) : AssortmentUrl {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Url> = object : Parcelable.Creator<Url> {

                override fun createFromParcel(parcel: Parcel): Url {
                    return Url(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Url?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
