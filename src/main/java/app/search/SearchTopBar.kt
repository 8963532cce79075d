/*
 * Draws the search screen's top bar around a controlled text field: the caller owns the query, and
 * each keystroke goes out through onSearchTextChanged, so new text shows only once the caller
 * passes it back as query. The bar keeps no state; every icon and keyboard action just calls one
 * of the callbacks.
 */
package app.search

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import de.fenmenia.R

/**
 * The search bar: back closes the search, the keyboard's search action submits the typed term,
 * the clear icon (shown once something is typed) empties the field.
 */
@Composable
fun SearchTopBar(
    query: String,
    onSearchTextChanged: (query: String) -> Unit,
    cancelSearchAction: () -> Unit,
    clearSearchTextAction: () -> Unit,
    onCloseSearchClicked: () -> Unit,
) {
    // The bar and the field share the surface colour. The keyboard's search key calls
    // cancelSearchAction. While query is empty the trailing icon is null and takes no space; after
    // the first typed character the clear button appears.
    TopAppBar(
        backgroundColor = MaterialTheme.colors.surface,
        navigationIcon = { IconButton(onClick = onCloseSearchClicked, content = SearchIconComposables.homeUpIconContent) },
        title = {
            TextField(
                value = query,
                onValueChange = onSearchTextChanged,
                modifier = Modifier.testTag("search_textField"),
                placeholder = { Text(stringResource(R.string.search_hint)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { cancelSearchAction() }),
                trailingIcon = if (query.isEmpty()) null else {
                    { IconButton(onClick = clearSearchTextAction, content = SearchIconComposables.clearIconContent) }
                },
                colors = TextFieldDefaults.textFieldColors(backgroundColor = MaterialTheme.colors.surface),
            )
        },
    )
}
