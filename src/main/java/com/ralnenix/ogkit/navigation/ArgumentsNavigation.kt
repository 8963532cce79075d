/*
 * NavArgs contract for navigation arguments that must also be readable as a Bundle.
 */
package com.ralnenix.ogkit.navigation

import android.os.Bundle

interface ArgumentsNavigation : androidx.navigation.NavArgs {
    fun getArguments(): Bundle
}
