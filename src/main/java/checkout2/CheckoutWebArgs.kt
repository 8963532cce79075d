/*
 * Carries the checkout page URL and an optional referer as a parcelable, stored under a single
 * bundle key. getArguments and toBundle build the same bundle, and fromBundle reads it back.
 */
package checkout2

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.ralnenix.ogkit.navigation.ArgumentsNavigation
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckoutWebArgs(
    val url: Uri,
    val refererUrl: Uri?
) : ArgumentsNavigation, Parcelable {
    override fun getArguments(): Bundle = bundleOf(
        "CheckoutActivityArgs" to this
    )

    fun toBundle(): Bundle = getArguments()

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutWebArgs {
            // API 33 and above use the typed lookup. Older versions cast the result, so a value of
            // another type becomes null.
            val args = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("CheckoutActivityArgs", CheckoutWebArgs::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("CheckoutActivityArgs") as? CheckoutWebArgs
            }
            // A missing or mistyped entry throws IllegalStateException with this message.
            return checkNotNull(args) { "NavArgs are not present" }
        }
    }
}
