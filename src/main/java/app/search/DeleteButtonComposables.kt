/*
 * Holds the label for the search history delete button as a row-scoped composable lambda: the
 * delete string drawn in the theme's surface color with body2 typography.
 */
package app.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.fenmenia.R

internal object DeleteButtonComposables {
  val deleteButtonContent: @Composable RowScope.() -> Unit =
    {
      Text(
        text = stringResource(id = R.string.search_history_buttonDelete),
        color = MaterialTheme.colors.surface,
        style = MaterialTheme.typography.body2
      )
    }
}
