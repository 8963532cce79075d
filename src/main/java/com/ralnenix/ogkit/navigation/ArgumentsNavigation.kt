package com.ralnenix.ogkit.navigation

import android.os.Bundle

interface ArgumentsNavigation : androidx.navigation.f_2 {
    /**
     * Arguments for the destination; non-null, unlike JetpackNavigation.arguments.
     */
    fun getArguments(): Bundle
}
