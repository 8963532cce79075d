/*
 * Holds the login and logout button bodies as RowScope composable lambdas, each rendering its
 * matching content composable.
 */
package ralvirex.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object AuthButtons {

    val loginButton: @Composable RowScope.() -> Unit = {
        LoginButtonContent()
    }

    val logoutButton: @Composable RowScope.() -> Unit = {
        LogoutButtonContent()
    }
}
