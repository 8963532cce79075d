package com.ralnenix.ogkit.splash

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import common.BaseActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A dispatching splash screen that is launched on app start, decides what actions to take (e.g.
 * letting the onboarding module launch its first activity) and, once everything is resolved,
 * starts the app.
 */
@SuppressLint("CustomSplashScreen")
internal class SplashActivity : BaseActivity() {

    private val viewModel by viewModel<SplashViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the platform splash screen on API 31+ and the legacy variant below that.
        val splash = installSplashScreen()
        splash.setKeepOnScreenCondition { true }

        // avoid that a stale intent gets handled again when the app is relaunched from history
        if ((intent.flags or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == intent.flags)
            // OR-ing leaves the flags unchanged only when FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is
            // already set.
            intent.data = null

        // Captured now so the coroutine keeps this intent even if onNewIntent replaces it later.
        val currentIntent = intent
        viewModel.viewModelScope.launch {
            viewModel.collectSplashContributorResults(currentIntent)
        }

        // When take() yields null, nothing is started and the splash stays open.
        viewModel.navigation.observe(this) { oneTimeNavigation ->
            oneTimeNavigation.take()?.let { launchIntent ->
                val finalIntent = when (launchIntent) {
                    is LaunchIntent.StartIntent -> launchIntent.intent
                    is LaunchIntent.ForwardLaunchIntent -> Intent(intent).apply {
                        // Keeps the incoming intent's data and extras and only redirects its
                        // component.
                        component = ComponentName(this@SplashActivity, launchIntent.activityClass)
                    }
                    is LaunchIntent.StartActivity -> launchIntent.futureIntent.toIntent(this)
                    is LaunchIntent.PreventLaunchIntent -> null
                }
                finalIntent?.let { startActivity(it) }
                // The splash finishes after every navigation, even when no intent is started.
                finish()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of intent then see the newest one.
        setIntent(intent)
    }

}
