/*
 * Drives the app update screen. On creation it initializes the repository, turns availability
 * emissions into a launch effect, and maps the feature configuration into screen texts.
 * handleAction either opens the configured external URL or starts an immediate Play in-app update,
 * consuming the stored AppUpdateInfo exactly once per attempt.
 */
package com.ralnenix.ogkit.update

import android.net.Uri
import androidx.lifecycle.viewModelScope
import appupdate.ConfigToStringsMapper
import appupdate.FallbackStringResource
import appupdate.UpdateScreenState
import app.update.InAppUpdateRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.logging.AppLogger
import appupdate.FilteringCollector
import com.google.android.play.core.install.model.AppUpdateType
import de.fenmenia.R
import kotlinx.coroutines.flow.FlowCollector
import app.dialog.compose.BaseViewModel

class AppUpdateViewModel(
    private val inAppUpdateRepository: InAppUpdateRepository,
    private val featureConfigFlow: Flow<AppUpdateFeatureConfiguration>
) : BaseViewModel<UpdateScreenState, InAppUpdateAction, LaunchIntent>(initialState = AppUpdateViewModel.Companion.initialState) {

    private companion object {

        /**
         * Fallback texts, replaced by the texts mapped from the feature configuration.
         */
        val initialState: UpdateScreenState = UpdateScreenState(
            headerText = FallbackStringResource(null, R.string.appUpdate_title),
            bodyText = FallbackStringResource(null, R.string.appUpdate_text_android),
            buttonText = FallbackStringResource(null, R.string.appUpdate_buttonUpdate_android)
        )
    }

    init {
        viewModelScope.launch {
            inAppUpdateRepository.initialize()
        }
        // This is a separate coroutine from the one above, so collecting availability does not
        // wait for initialize to return.
        viewModelScope.launch {
            inAppUpdateRepository.availability.collect(FilteringCollector(FlowCollector {
                // Each time an update becomes available, the launch effect is triggered
                triggerEffect(LaunchIntent.UnspecifiedLaunchIntent)
            }))
        }
        updateStateFromData(featureConfigFlow, ConfigToStringsMapper)
    }

    fun handleAction(action: InAppUpdateAction) {
        when (action) {
            InAppUpdateAction.UnspecifiedInAppUpdateAction -> viewModelScope.launch {
                // first() suspends until the configuration flow emits, so the URL comes from the
                // current configuration rather than the fallback state.
                val featureConfig = featureConfigFlow.first()
                triggerEffect(LaunchIntent.LaunchIntentForUri(uri = Uri.parse(featureConfig.externalTargetUrl)))
            }

            is InAppUpdateAction.OnPerformInAppUpdate -> {
                val activity = action.activity
                val requestCode = action.requestCode
                val updateInfo = inAppUpdateRepository.updateState.value
                if (updateInfo != null) {
                    // Reset value (so update infos will only ever be used once)
                    inAppUpdateRepository.updateState.value = null
                    // The info is cleared before the call, so a start that throws still consumes
                    // it. A retry then takes the warning branch until the repository sets
                    // updateState again.
                    try {
                        // IMMEDIATE requests the blocking update flow; its result reaches the
                        // activity under requestCode.
                        inAppUpdateRepository.appUpdateManager.startUpdateFlowForResult(
                            updateInfo,
                            AppUpdateType.IMMEDIATE,
                            activity,
                            requestCode
                        )
                    } catch (t: Throwable) {
                        // Catching Throwable logs any start failure instead of letting it escape
                        // the action handler.
                        AppLogger.error(t, "Failed to start in-app update flow")
                    }
                } else {
                    AppLogger.warn("Trying to launch in-app update without corresponding AppUpdateInfo")
                }
            }
        }
    }

}
