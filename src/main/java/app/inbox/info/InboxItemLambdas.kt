/*
 * Holds a reusable lazy-list item that adds a 48 dp blank gap; the field is a var, so code can
 * swap the lambda for every later use.
 */
package app.inbox.info

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object InboxItemLambdas {
  public var bottomSpacerItem: @Composable() LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(48.dp))
  }
}
