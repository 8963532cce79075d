/*
 * Merges the saved opt-in choice with the live system notification state into one EvnoNoState
 * flow. It also records new choices and reports whether a missing system permission still blocks
 * them.
 */
package push.optin

import java.time.Instant
import kotlinx.coroutines.flow.combine
import util.lifecycleFlow

class EvnoNoRepository(
    private val localDataSource: EvnoNoLocalDataSource,
    val systemDataSource: PushSystemDataSource,
) {
    fun getEvnoNoFlow() = combine(
        localDataSource.getOptInStateFlow(),
        SystemOptInFlow(
            lifecycleFlow(systemDataSource.lifecycleOwner).combine(systemDataSource.pushFeatureConfiguration) { _, _ -> },
            systemDataSource
        )
    ) { savedEvnoNoState, systemOptedIn ->
        EvnoNoState(
            hasOptedIn = savedEvnoNoState.hasOptedIn,
            lastChangeTimeStamp = savedEvnoNoState.lastChangeTimeStamp?.let { Instant.ofEpochMilli(it) },
            lastChangeBundleVersion = savedEvnoNoState.lastChangeBundleVersion,
            systemOptIn = systemOptedIn,
            // No saved choice counts as opted in
            combinedOptInState = (savedEvnoNoState.hasOptedIn ?: true) && systemOptedIn
        )
    }

    suspend fun setEvnoNoState(
        optedIn: Boolean,
    ): OptInResult {
        localDataSource.setEvnoNoState(optedIn)
        // Opting out never needs system permission, so it returns SUCCESS without checking.
        if (!optedIn) {
            return OptInResult.SUCCESS
        }
        return if (!systemDataSource.getPushSystemOptInState()) {
            OptInResult.SYSTEM_PERMISSION_MISSING
        } else {
            OptInResult.SUCCESS
        }
    }
}
