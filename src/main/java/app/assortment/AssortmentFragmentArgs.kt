/*
 * Carries an optional preselected entry title as a Parcelable under one bundle key. It reads the
 * title back, with a default when the entry is absent.
 */
package app.assortment

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.ralnenix.ogkit.navigation.ArgumentsNavigation
import kotlinx.parcelize.Parcelize

@Parcelize
data class AssortmentFragmentArgs(val preselectedEntryTitle: String? = null) : ArgumentsNavigation, Parcelable {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AssortmentFragmentArgs {
            // From API 33 the typed getParcelable is used; older versions use the deprecated call
            // with a safe cast.
            val args = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("AssortmentFragmentArgs", AssortmentFragmentArgs::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("AssortmentFragmentArgs") as? AssortmentFragmentArgs
            }
            // A missing or mismatched entry yields args with a null title instead of failing.
            return args ?: AssortmentFragmentArgs()
        }
    }

    override fun getArguments(): Bundle = bundleOf("AssortmentFragmentArgs" to this)
}
