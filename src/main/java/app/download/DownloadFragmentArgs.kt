/*
 * Carries the download screen's url, referer and mimetype between destinations by storing the
 * whole object as a Parcelable under the key DownloadFragmentArgs. getArguments and fromBundle are
 * the two ends of that trip. Creator rebuilds an instance by reading the three strings in the same
 * order that writeToParcel writes them.
 */
package app.download

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.ralnenix.ogkit.navigation.ArgumentsNavigation

/**
 * Navigation Args for `DownloadFragment`.
 */
public data class DownloadFragmentArgs(
    public val url: String,
    public val referer: String?,
    public val mimetype: String?,
) : ArgumentsNavigation, Parcelable {
    override fun getArguments(): Bundle = bundleOf("DownloadFragmentArgs" to this)

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<DownloadFragmentArgs> = Creator()

        /**
         * @param bundle containing `DownloadFragmentArgs`,
         *              produced by [DownloadFragmentArgs.getArguments].
         * @throws Exception if Bundle is missing [IllegalStateException]
         */
        @JvmStatic
        public fun fromBundle(bundle: Bundle): DownloadFragmentArgs {
            // From TIRAMISU a typed getParcelable is used; older releases use the untyped call
            // with a safe cast, so a value of another type also yields null.
            val parcel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("DownloadFragmentArgs", DownloadFragmentArgs::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("DownloadFragmentArgs") as? DownloadFragmentArgs
            }
            return parcel ?: throw IllegalStateException("NavArgs are not present")
        }
    }

    public class Creator : Parcelable.Creator<DownloadFragmentArgs> {
        override fun createFromParcel(parcel: Parcel): DownloadFragmentArgs {
            // url is non-nullable, so a null first string throws here; the read order must match
            // writeToParcel.
            return DownloadFragmentArgs(parcel.readString()!!, parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<DownloadFragmentArgs?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(url)
            writeString(referer)
            writeString(mimetype)
        }
    }
}
