/*
 * Single-method callback receiving a NavGraphBuilder; lambdas can implement it.
 */
package com.ralnenix.ogkit.navigation

fun interface NavigationListener2 {

    fun onNavigate(destination: androidx.navigation.NavGraphBuilder)

}
