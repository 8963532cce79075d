/*
 * Provides two icon lambdas for the search bar: a clear icon resolved through the search theme,
 * and an up-navigation icon taken from the theme's homeAsUpIndicator attribute. Both read
 * LocalContext during composition and have no content description.
 */
package app.search

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.ui.util.getResourceIdFromAttr
import app.ui.util.getStyledResourceId
import de.fenmenia.R

internal object SearchIconComposables {
  /**
   * The clear icon keeps the default tint, unlike the enter-term icon, which is tinted with the
   * surface color.
   */
  val clearIconContent: @Composable () -> Unit =
    {
      val context = LocalContext.current
      Icon(
        painter =
          painterResource(
            id =
              context.getStyledResourceId(
                R.attr.ogkit_search_theme,
                R.styleable.SearchTheme,
                1,
                R.drawable.ic_cancel
              )
          ),
        contentDescription = null
      )
    }

  val homeUpIconContent: @Composable () -> Unit =
    {
      val context = LocalContext.current
      Icon(
        painter =
          painterResource(
            id =
              context.getResourceIdFromAttr(
                R.attr.homeAsUpIndicator,
                -1
              )
          ),
        contentDescription = null
      )
    }
}
