package app.inbox.info

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Shared singleton lambdas keep default slots the same instance across recompositions. They are
 * vars, so reassigning one changes it for every later caller.
 */
object InboxInfoLambdas {
  public var legalInformationTitle: @Composable() ColumnScope.() -> Unit = {
    Text(text = "Legal information")
  }
  // Default content slot of InfoScreen: adds nothing.
  public var emptyInfoScreenContent: @Composable() ColumnScope.() -> Unit = {
  }
  // Default content slot of InfoContent: adds nothing.
  public var emptyInfoContent: @Composable() ColumnScope.() -> Unit = {
  }
  public var copyrightTitle: @Composable() ColumnScope.() -> Unit = {
    Text(text = "Copyright")
  }
}
