/*
 * Carries the message id as fragment navigation arguments. getArguments puts the object itself
 * into a Bundle under a single key, and fromBundle reads it back from that key. The parcel holds
 * only the id string, which writeToParcel and CREATOR write and read in the same order.
 */
package app.inbox.ui

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.ralnenix.ogkit.navigation.ArgumentsNavigation

data class InboxMessageFragmentArgs(val messageId: String) : ArgumentsNavigation, Parcelable {
    override fun getArguments(): Bundle = bundleOf("inboxMessageFragmentArgs" to this)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(messageId)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InboxMessageFragmentArgs {
            // API 33 added the typed getParcelable; older versions use the untyped call with a
            // safe cast. A missing key or a wrong type fails at the final !!.
            return (if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable(
                    "inboxMessageFragmentArgs",
                    InboxMessageFragmentArgs::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("inboxMessageFragmentArgs") as? InboxMessageFragmentArgs
            })!!
        }

        @JvmField
        val CREATOR: Parcelable.Creator<InboxMessageFragmentArgs> = object :
            Parcelable.Creator<InboxMessageFragmentArgs> {
            override fun createFromParcel(parcel: Parcel): InboxMessageFragmentArgs {
                return InboxMessageFragmentArgs(parcel.readString()!!)
            }

            override fun newArray(n: Int): Array<InboxMessageFragmentArgs?> {
                return arrayOfNulls<InboxMessageFragmentArgs>(n)
            }
        }
    }
}
