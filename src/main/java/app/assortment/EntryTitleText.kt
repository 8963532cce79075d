/*
 * Shows an entry's title in upper case with the theme's subtitle2 style.
 */
package app.assortment

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.ralnenix.ogkit.assortment.api.NavigationEntry

@Composable
fun EntryTitleText(entry: NavigationEntry) {
    Text(text = entry.title.uppercase(), style = MaterialTheme.typography.subtitle2)
}
