/*
 * Parcelable navigation for a URI opened outside the app's own navigation, with a flag choosing a
 * custom tab.
 */
package com.ralnenix.ogkit.navigation

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ExternalNavigation(
    /**
     * Uses custom tabs?
     */
    val openInCustomTab: Boolean,

    /**
     * Used url
     */
    val uri: Uri
) : Navigation.BaseNavigation() {
    /**
     * Mixes both fields: the uri hash times 31, plus 1 when a custom tab is used; the generated
     * equals still compares both.
     */
    override fun hashCode(): Int = uri.hashCode() * 31 + if (openInCustomTab) 1 else 0

    override fun toString(): String = "ExternalNavigation(uri=$uri, openInCustomTab=$openInCustomTab)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(uri, flags)
        // The flag is stored as 1 or 0; any non-zero value reads back as true.
        out.writeInt(if (openInCustomTab) 1 else 0)
    }

    class ExternalNavigationCreator : Parcelable.Creator<ExternalNavigation> {
        /**
         * Parcel order (uri, flag) differs from constructor order, so the arguments are swapped
         * here.
         */
        override fun createFromParcel(parcel: Parcel): ExternalNavigation {
            val uri = parcel.readParcelable<Uri>(ExternalNavigation::class.java.classLoader)!!
            val openInCustomTab = parcel.readInt() != 0

            return ExternalNavigation(openInCustomTab, uri)
        }
        override fun newArray(size: Int): Array<ExternalNavigation?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExternalNavigation> = ExternalNavigationCreator()
    }
}
