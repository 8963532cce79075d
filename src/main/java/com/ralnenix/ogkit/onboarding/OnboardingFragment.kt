/*
 * Renders the onboarding screen in Compose from the view model's state and carries out the one-off
 * effects that the view model emits. Before anything is composed, onCreate passes the data URI of
 * the launching activity's intent to the view model. Each composition of Content records the
 * screen, sets the system bar colours, draws the current state and keeps one effect collector
 * running. A LaunchIntent effect starts another activity and closes the current one. A Recreate
 * effect rebuilds the activity and then sends Restart back to the view model.
 */
package com.ralnenix.ogkit.onboarding

import android.content.res.TypedArray
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.core.content.res.getResourceIdOrThrow
import catalog.CatalogHost
import de.fenmenia.R
import ui.systembars.RememberSystemBars.rememberSystemBarsController
import app.onboarding.FtueScreen
import app.dialog.compose.ComposeFragment
import app.tracking.TrackScreen
import talritro.TalriTro
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingFragment : ComposeFragment() {

    private val viewModel: OnboardingViewModel by viewModel()

    @Composable
    override fun Content(dialogManager: CatalogHost) {
        TrackScreen("ftue")

        ApplyStatusBarTheme()

        // The composable reruns on every new state value, and RenderState runs with dialogManager
        // as its receiver.
        viewModel.state.collectAsState().value.run { dialogManager.RenderState(this) }

        HandleEffects()
    }

    @Composable
    private fun ApplyStatusBarTheme() {
        val statusBarController = rememberSystemBarsController()
        val context = LocalContext.current
        // SideEffect runs after each successful composition, so the bar colours are set again on
        // every recomposition.
        SideEffect {
            var onboardingThemeStatusBarLight = true
            try {
                val typedArray: TypedArray = context.theme.obtainStyledAttributes(
                    intArrayOf(R.attr.ogkit_onboarding_theme)
                )

                // Throws IllegalArgumentException when the theme leaves the attribute unset, and
                // finally recycles the array even then.
                val onboardingThemeId = try { typedArray.getResourceIdOrThrow(0) } finally { typedArray.recycle() }
                val onboardingStyledAttributes = context.obtainStyledAttributes(onboardingThemeId, R.styleable.OnboardingTheme)
                // Index 0 is the first attribute of the OnboardingTheme styleable, read with true
                // as its default.
                onboardingThemeStatusBarLight = onboardingStyledAttributes.getBoolean(0, true).also { onboardingStyledAttributes.recycle() }
            } catch (e: IllegalArgumentException) {
                // no action. If no theme could be determined, the status bar is treated as light
            }

            val statusBarColor = Color.White
            statusBarController.setNavigationBarColor(statusBarColor, false)
            // Passes the inverted flag, so a light onboarding theme gives false here.
            statusBarController.setStatusBarColor(statusBarColor, !onboardingThemeStatusBarLight)
        }
    }

    @Composable
    private fun HandleEffects() {
        // The Unit key starts the collector once per entry into composition, and it is cancelled
        // when Content leaves.
        LaunchedEffect(Unit) {
            viewModel.effects.collect { effect ->
                when (effect) {
                    is OnboardingEffect.LaunchIntent -> {
                        // If the fragment has no activity, the effect is dropped without starting
                        // anything.
                        activity?.run {
                            val intent = effect.futureIntent.toIntent(this)
                            startActivity(intent)
                            finish()
                        }
                    }

                    OnboardingEffect.Recreate -> {
                        requireActivity().recreate()
                        // Restart is sent only after the recreate has been requested.
                        viewModel.onEvent(OnboardingEvent.Restart)
                    }
                }
            }
        }
    }

    @Composable
    private fun CatalogHost.RenderState(state: OnboardingViewState) {
        when (state) {
            is OnboardingViewState.Onboarding -> {
                // The state holds an unresolved icon reference, so it is resolved against the
                // current context before the painter loads it.
                val localeIcon = painterResource(state.localeIconResId.resolve(LocalContext.current))
                FtueScreen(
                    onEvent = viewModel::onEvent,
                    localeText = state.localeText,
                    localeImagePainter = localeIcon,
                    showProgress = state.showLoginButton,
                    hasBackground = state.showRegisterButton,
                    isCompact = state.showLocaleIndicator,
                )

                // Composed only while the flag is set, and both callbacks send the same Continue
                // event.
                if (state.showEnvironmentSelection) {
                    TalriTro(
                        { viewModel.onEvent(OnboardingEvent.Continue) },
                        "ftue",
                        { viewModel.onEvent(OnboardingEvent.Continue) },
                    )
                }
            }

            is OnboardingViewState.Initial -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The value may be null, and it is stored before the view is created, so the view model
        // has it before the first state is drawn.
        viewModel.toShopUri = activity?.intent?.data
    }
}
