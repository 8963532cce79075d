/*
 * Carries the navigation arguments for the web screen and converts them to and from a Bundle.
 * getArguments stores the whole object as a Parcelable under one key and repeats hideSearch and
 * tab under their own keys. fromBundle reads the parcelable back and then overwrites those two
 * fields from the separate keys. Parcel writing and reading follow the same field order, with tab
 * encoded as a presence flag followed by its value.
 */
package app.webfragment

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.ralnenix.ogkit.navigation.ArgumentsNavigation

data class WebFragmentArgs(
    val url: String? = null,
    val refererUrl: String? = null,
    val hideSearch: Boolean = false,
    val tab: Int? = null
) : ArgumentsNavigation, Parcelable {
    override fun getArguments(): Bundle = bundleOf(
        Pair("webFragmentArgs", this),
        Pair("hideSearch", hideSearch),
        Pair("tab", tab)
    )

    override fun describeContents() = 0

    /**
     * Fields are written in the exact order the private constructor reads them; changing one side
     * without the other shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(refererUrl)
        out.writeInt(if (hideSearch) 1 else 0)
        // A nullable Int cannot be written directly, so a flag comes first: tab 3 is written as 1
        // then 3, and null as a single 0.
        if (tab == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tab)
        }
    }

    private constructor(source: Parcel) : this(
        url = source.readString(),
        refererUrl = source.readString(),
        hideSearch = source.readInt() != 0,
        tab = if (source.readInt() == 0) {
            null
        } else {
            source.readInt()
        }
    )

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebFragmentArgs> {
            override fun createFromParcel(parcel: Parcel): WebFragmentArgs {
                return WebFragmentArgs(parcel)
            }
            override fun newArray(size: Int): Array<WebFragmentArgs?> {
                return arrayOfNulls(size)
            }
        }

        private fun readFromBundle(bundle: Bundle): WebFragmentArgs {
            return bundle.let {
                (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable(
                            "webFragmentArgs",
                            WebFragmentArgs::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        it.getParcelable<Parcelable>("webFragmentArgs") as? WebFragmentArgs
                    }
                )
                    ?: WebFragmentArgs()
            }.copy(
                hideSearch = bundle.getBoolean("hideSearch", false),
                tab = @Suppress("DEPRECATION") (bundle.get("tab") as? Int)
            )
        }

        @JvmStatic
        fun fromBundle(bundle: Bundle): WebFragmentArgs = readFromBundle(bundle)
    }
}
