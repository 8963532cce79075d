/*
 * Parcelable sealed hierarchy of navigation events: a reset to a start destination, a list of
 * Jetpack destinations handled in order, and one destination with id, optional arguments and url.
 */
package com.ralnenix.ogkit.navigation

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Navigation : Parcelable {

    /**
     * Declared outside every primary constructor, so Parcelize does not write it to the parcel and
     * it is true again after unparceling.
     */
    var enabled: Boolean = true

    sealed class BaseNavigation : Navigation()

    @Parcelize
    data class Reset(val startDestination: JetpackNavigation) : Navigation()

    @Parcelize
    data class CompositeNavigation(
        val navigations: List<JetpackNavigation>
    ) : Navigation()

    @Parcelize
    data class JetpackNavigation(
        val id: Int,
        val arguments: Bundle?,
        val url: String,
        val nonTabNavigation: Boolean = false,
        var resetTargetTabBackstack: Boolean = false
    ) : Navigation()

}
