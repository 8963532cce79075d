/*
 * Gets EnvironmentRepository from the initializer's Koin scope and collects its environment flow
 * into AdjustCookieCollector, so Adjust cookies are rewritten on each emission.
 */
package app.tracking

import android.content.Context
import de.fenmenia.nga.base.tracking.AdjustEnvironmentSupervisionInitializer
import environment.EnvironmentRepository
import org.koin.core.component.get

suspend fun AdjustEnvironmentInitCoroutine(
    initializer: AdjustEnvironmentSupervisionInitializer,
    context: Context,
): Unit {
    val environmentRepository = initializer.get<EnvironmentRepository>()
    environmentRepository.getEnvironmentFlow().collect(
        AdjustCookieCollector(initializer, context),
    )
}
