/*
 * Holds an optional text together with an optional string resource id.
 */
package appupdate

import androidx.annotation.StringRes

data class FallbackStringResource(
    val string: String?,
    @StringRes
    val stringRes: Int?
)
