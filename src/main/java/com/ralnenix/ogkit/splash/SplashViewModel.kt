package com.ralnenix.ogkit.splash

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dump.ActivityListener
import app.dump.OneTimeValue
import app.session.SessionRepository
import app.util2.FutureIntent
import de.fenmenia.nga.FenmeniaActivity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import app.logging.AppLogger
import splash2.DeepLinkResolver
import splash.SplashConfig
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class SplashViewModel(
    private val config: SplashConfig,
    private val sessionRepository: SessionRepository,
    private val activityListener: ActivityListener,
    private val splashDeepLinkProvider: DeepLinkResolver,
) : ViewModel() {

    private val navigationEvents = MutableLiveData<OneTimeValue<LaunchIntent>>()
    val navigation: LiveData<OneTimeValue<LaunchIntent>> = navigationEvents

    fun collectSplashContributorResults(intent: Intent) {
        viewModelScope.launch {
            // Find pending deep link
            val uri = withTimeoutOrNull(4.toDuration(DurationUnit.SECONDS)) {
                splashDeepLinkProvider(intent)
            }
            sessionRepository.updateUri(uri)
            // Get outcomes from contributors and see if there are any vetoes
            val veto = collectResults()
                .filterIsInstance<SplashContributor.Outcome.VetoRegularAppStart>()
                .minByOrNull { it.priority }

            // Either veto regular app start and move to target, or dismiss SplashScreen and start
            // the app
            if (veto != null) {
                // The veto with the lowest priority value wins. On a tie, the first in contributor
                // order wins.
                val target = veto.target
                if (target is SplashContributor.Target.IntentTarget) {
                    navigationEvents.value =
                        OneTimeValue(LaunchIntent.StartIntent(target.intent))
                } else if (target is SplashContributor.Target.ActivityTarget) {
                    // Incoming intent data goes to the activity target so a deep link is not lost.
                    val intentToStart: FutureIntent<*> = if (intent.data != null) {
                        target.futureIntent.copy(data = intent.data)
                    } else {
                        target.futureIntent
                    }
                    navigationEvents.value =
                        OneTimeValue(LaunchIntent.StartActivity(intentToStart))
                }
            } else {
                // check for the state of activities
                val startedSplashActivity = activityListener.getActivities().let { entries ->
                    entries.firstOrNull()?.let { firstActivityEntry ->
                        entries.filter { it.key == firstActivityEntry.key }.map { it.reference }
                    } ?: emptyList()
                }.mapNotNull { it.get() }.count { it is SplashActivity } > 1

                // With another SplashActivity (besides the dispatching one, which the registry
                // holds too) among the first entry's activities and no intent data, the launch is
                // suppressed. Intent data always forwards.
                when (startedSplashActivity && intent.data == null) {
                    true -> navigationEvents.value =
                        OneTimeValue(LaunchIntent.PreventLaunchIntent)

                    false -> {
                        // The splash is dismissed only on the forward path.
                        config.dismiss()
                        navigationEvents.value = OneTimeValue(
                            LaunchIntent.ForwardLaunchIntent(FenmeniaActivity::class.java)
                        )
                    }
                }
            }
        }
    }

    private suspend fun collectResults(): List<SplashContributor.Outcome?> = buildList {
        val promises = config.getItems().map { contributor ->
            viewModelScope.async { contributor.getResult() }
        }
        // If there's no timeout, collect all
        if (config.getTimeout() <= Duration.ZERO) {
            // Nulls are kept here and filtered out later. One failing contributor makes awaitAll
            // throw and skips navigation.
            addAll(promises.awaitAll())
        } else {
            // With timeout, get results (or null) and only wait up to timeout ms for each.
            promises.forEach { promise ->
                val outcome = try {
                    // Each await gets its own full timeout in turn, so the total wait can reach
                    // the timeout times the contributor count. A timed-out contributor is only
                    // abandoned here, not cancelled.
                    withTimeout(config.getTimeout()) { promise.await() }
                } catch (e: TimeoutCancellationException) {
                    // Runs on every timeout, so one start may log several times.
                    logUnfinished(promises)
                    null
                }
                // Timed-out or null outcomes are dropped, so they can never veto.
                outcome?.let { add(it) }
            }
        }
    }

    /**
     * Logs any unfinished contributors after a timeout.
     */
    private fun logUnfinished(promises: List<Deferred<SplashContributor.Outcome?>>) {
        // pair back up all active promises with their contributor
        val s = promises.zip(config.getItems())
            .filter { (promise, _) -> promise.isActive }
            .joinToString("\n", transform = { (_, contributor) -> contributor.javaClass.simpleName })
        AppLogger.d(
            """
                        |Unfinished SplashContributors after timeout of ${config.getTimeout().inWholeMilliseconds}ms:
                        |$s
                        """.trimMargin()
        )
    }

}
