/*
 * Carries the arguments of an assortment page fragment, an id and a NavigationEntry, as one
 * Parcelable. getArguments stores the whole object in a Bundle under one fixed key, and fromBundle
 * reads it back from that key. The Parcel constructor and writeToParcel must keep the same field
 * order.
 */
package app.assortment

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.ralnenix.ogkit.assortment.api.NavigationEntry
import com.ralnenix.ogkit.navigation.ArgumentsNavigation

data class AssortmentPageFragmentArgs(
    val id: Int,
    val navigationEntry: NavigationEntry,
) : ArgumentsNavigation, Parcelable {

    /**
     * The whole object is stored as a single value, not field by field, so parse must read it back
     * under the same KEY.
     */
    override fun getArguments(): Bundle = bundleOf(KEY to this)

    /**
     * Fields are read in the order writeToParcel writes them: id, then entry. The !! throws if the
     * entry read back is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(AssortmentPageFragmentArgs::class.java.classLoader)!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(navigationEntry, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        private const val KEY = "AssortmentPageFragmentArgs"

        @JvmField
        val CREATOR: Parcelable.Creator<AssortmentPageFragmentArgs> =
            object : Parcelable.Creator<AssortmentPageFragmentArgs> {
                override fun createFromParcel(parcel: Parcel): AssortmentPageFragmentArgs = AssortmentPageFragmentArgs(parcel)

                override fun newArray(size: Int): Array<AssortmentPageFragmentArgs?> = arrayOfNulls(size)
            }

        @JvmStatic
        fun fromBundle(bundle: Bundle): AssortmentPageFragmentArgs = parse(bundle)

        /**
         * On API 33 and later, the typed getParcelable is used. Older versions use the untyped
         * call with a safe cast, so a value of another type becomes null.
         */
        @Suppress("DEPRECATION")
        private fun parse(bundle: Bundle): AssortmentPageFragmentArgs {
            val parcelable =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(KEY, AssortmentPageFragmentArgs::class.java)
                } else {
                    bundle.getParcelable(KEY) as? AssortmentPageFragmentArgs
                }
            // A missing or wrong-typed value throws IllegalStateException instead of returning
            // null.
            return parcelable ?: error("NavArgs are not present")
        }
    }
}
