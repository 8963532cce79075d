/*
 * Shows the tenants from a Koin-provided view model as a full-screen dialog, collecting the view
 * model's tenant flow so that the list and its checkmark follow every emission. Each row draws the
 * flag for its environment's locale, the display name, and an animated check on the current
 * tenant. A row tap first selects the tenant in the view model and then calls requestRecreate with
 * the screen name. The close icon and the dialog's dismiss request (such as back) both call
 * requestClearError.
 */
package talritro

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.util.getFlagResourceId
import de.fenmenia.R
import org.koin.androidx.compose.koinViewModel

/**
 * The country picker: a full-screen dialog listing the app's shops (tenants), the current one
 * marked. Picking a shop makes it the current environment and hands on to [requestRecreate] with
 * [screenName]; closing the dialog hands on to [requestClearError].
 */
@Composable
fun TalriTro(
    requestClearError: () -> Unit,
    screenName: String,
    requestRecreate: (String) -> Unit,
) {
    val viewModel = koinViewModel<TalriTroViewModel>()
    val tenants by viewModel.tenantItems.collectAsState()
    // With usePlatformDefaultWidth false, the surface can fill the whole screen instead of being
    // held to the platform's dialog width.
    Dialog(onDismissRequest = requestClearError, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(Modifier.fillMaxSize()) {
            Column {
                TopAppBar(
                    title = { Text(stringResource(R.string.countrySelection_title)) },
                    navigationIcon = {
                        IconButton(onClick = requestClearError) { Icon(Icons.Filled.Close, contentDescription = null) }
                    },
                )
                LazyColumn {
                    // Rows are built by index into the collected list and have no stable keys, so
                    // a changed list rebinds rows by position.
                    items(tenants.size) { index ->
                        val tenant = tenants[index]
                        // The test tag drops hyphens from the language tag: locale de-DE gives
                        // talriTro_item_deDE.
                        Row(
                            modifier = Modifier
                                .clickable {
                                    // selectTenant returns before requestRecreate is called, so
                                    // the caller gets control only after the view model has been
                                    // told of the new tenant.
                                    viewModel.selectTenant(tenant)
                                    requestRecreate(screenName)
                                }
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .testTag("talriTro_item_${tenant.environment.locale.toLanguageTag().replace("-", "")}"),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The flag resource is looked up from the tenant's locale through the
                            // current context. The image has no content description, leaving the
                            // display name beside it as the row's text.
                            Image(
                                painter = painterResource(LocalContext.current.getFlagResourceId(tenant.environment.locale)),
                                contentDescription = null,
                                modifier = Modifier.padding(vertical = 12.dp).padding(end = 16.dp).size(24.dp),
                            )
                            Text(tenant.environment.displayName, Modifier.weight(1f), style = MaterialTheme.typography.body2)
                            // AnimatedVisibility animates the check in or out when isCurrent
                            // changes, instead of making it appear or vanish at once.
                            AnimatedVisibility(visible = tenant.isCurrent) { Icon(Icons.Filled.Check, contentDescription = null) }
                        }
                    }
                }
            }
        }
    }
}
