/*
 * Parcelable navigation carrying the URI to open in another environment, an optional referer and
 * the target environment id.
 */
package com.ralnenix.ogkit.navigation

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class EnvironmentChangeNavigation(
    val uri: Uri,

    val refererUri: Uri?,

    val targetEnvironmentId: String
) : Navigation.BaseNavigation() {
    override fun describeContents(): Int = 0

    /**
     * Write order must match createFromParcel: uri, referer, then id.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(uri, flags)
        out.writeParcelable(refererUri, flags)
        out.writeString(targetEnvironmentId)
    }

    class EnvironmentChangeNavigationCreator : Parcelable.Creator<EnvironmentChangeNavigation> {
        /**
         * Reads in write order; uri and id must be non-null, while the referer may be null.
         */
        override fun createFromParcel(parcel: Parcel): EnvironmentChangeNavigation = EnvironmentChangeNavigation(
            parcel.readParcelable(EnvironmentChangeNavigation::class.java.classLoader)!!,
            parcel.readParcelable(EnvironmentChangeNavigation::class.java.classLoader),
            parcel.readString()!!
        )
        override fun newArray(size: Int): Array<EnvironmentChangeNavigation?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EnvironmentChangeNavigation> = EnvironmentChangeNavigationCreator()
    }
}
