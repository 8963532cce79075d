/*
 * Supplies the icon for entering a search term. It is tinted with the theme's surface color and
 * has no content description, so accessibility services skip it.
 */
package app.search

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.ui.util.getStyledResourceId
import de.fenmenia.R

internal object SearchEnterTermIconComposables {
  /**
   * LocalContext is read inside the lambda because resolving the drawable through the search theme
   * attribute needs the current Context during composition.
   */
  val searchEnterTermIconContent: @Composable () -> Unit =
    {
      val context = LocalContext.current
      Icon(
        painter =
          painterResource(
            id =
              context.getStyledResourceId(
                R.attr.ogkit_search_theme,
                R.styleable.SearchTheme,
                4,
                R.drawable.search_enter_term
              )
          ),
        contentDescription = null,
        tint = MaterialTheme.colors.surface
      )
    }
}
