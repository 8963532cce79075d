/*
 * Wraps a call to OnboardingContent as a (Composer, Int) function that holds host, owner and
 * flags; the suppressions let it call the internal updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.onboarding

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import catalog.CatalogHost

class ContentLambda(
    private val host: CatalogHost,
    private val owner: OnboardingParams,
    private val flags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        OnboardingContent(host, owner, p1, updateChangedFlags(flags or 1))
    }
}
