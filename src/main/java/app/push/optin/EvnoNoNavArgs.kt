package app.push.optin

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.ralnenix.ogkit.navigation.ArgumentsNavigation
import kotlinx.parcelize.Parcelize

@Parcelize
data class EvnoNoNavArgs(
    var type: OptInType
) : ArgumentsNavigation, Parcelable {
    /**
     * Each value needs its own origin string in EvnoNoViewModel's when: PrePush is the prompt at
     * app start ("appStart"), CheckoutPush the one after a checkout ("orderConfirmation").
     */
    enum class OptInType {
        PrePush, CheckoutPush
    }

    override fun getArguments(): Bundle {
        // Stored under the same key that fromBundle reads. Both keys must stay equal.
        return bundleOf("EvnoNoNavArgs" to this)
    }

    companion object {
        @JvmStatic
        fun fromBundle(
            bundle: Bundle
        ) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("EvnoNoNavArgs", EvnoNoNavArgs::class.java)
        } else {
            bundle.getParcelable<Parcelable>("EvnoNoNavArgs") as? EvnoNoNavArgs
        } ?: error("NavArgs are not present")
    }
}
