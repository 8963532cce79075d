/*
 * Builds the update screen from the view model's state and reacts to its effects. A URI effect
 * opens that URI with a VIEW intent, and the other effect only marks an in-app update as
 * available. The button then chooses which action to send back from that mark, so where a click
 * goes depends on whether the effect arrived before it.
 */
package com.ralnenix.ogkit.update

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import appupdate.FallbackStringResource
import common.BaseActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The update screen: the headline, body and button texts of [AppUpdateViewModel]. Its button starts
 * the in-app update once Play reports one, else it opens the store page of the app.
 */
class AppUpdateActivity : BaseActivity() {

    private val viewModel: AppUpdateViewModel by viewModel()

    // Set when the view model reports an in-app update as available.
    private var inAppUpdateAvailable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // collectAsState recomposes the three texts each time the view model emits a new
            // state.
            val state by viewModel.state.collectAsState()
            Column(
                Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, androidx.compose.ui.Alignment.CenterVertically)
            ) {
                Text(state.headerText.text(), style = MaterialTheme.typography.h5)
                Text(state.bodyText.text(), style = MaterialTheme.typography.body1)
                Button(onClick = ::onUpdateClicked, modifier = Modifier.fillMaxWidth()) {
                    Text(state.buttonText.text())
                }
            }
        }
        // Launched in lifecycleScope, so the collection runs from onCreate alongside composition
        // and is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.effects.collect { effect ->
                when (effect) {
                    is LaunchIntent.LaunchIntentForUri -> startActivity(Intent(Intent.ACTION_VIEW, effect.uri))
                    // The flag only ever turns true, here. Nothing resets it and it is not saved,
                    // so a re-created activity starts at false until the effect arrives again.
                    LaunchIntent.UnspecifiedLaunchIntent -> inAppUpdateAvailable = true
                }
            }
        }
    }

    private fun onUpdateClicked() {
        // Until the flag is set a click sends UnspecifiedInAppUpdateAction; afterwards it sends
        // OnPerformInAppUpdate carrying this activity.
        viewModel.handleAction(
            if (inAppUpdateAvailable) InAppUpdateAction.OnPerformInAppUpdate(this)
            else InAppUpdateAction.UnspecifiedInAppUpdateAction
        )
    }
}

/** The configured text, else the bundled string. */
@androidx.compose.runtime.Composable
private fun FallbackStringResource.text(): String = string ?: stringResource(stringRes ?: 0)
