/*
 * Collects the environment flow without end. For each environment, it applies the locale to the
 * Koin Context when that Context is a LocaleContextWrapper, and logs the language tag.
 */
package environment

import android.content.Context
import com.ralnenix.ogkit.base.environment.EnvironmentSupervisionInitializer
import kotlinx.coroutines.flow.collect
import app.dump.LocaleContextWrapper
import org.koin.core.component.get
import timber.log.Timber

public suspend fun EnvironmentSupervisionInitializer.superviseEnvironment() {
    get<EnvironmentRepository>()
        .getEnvironmentFlow().collect {
            (get<Context>() as? LocaleContextWrapper)?.applyLocale(it.locale)
            Timber.d("Mandant: %s", it.locale.toLanguageTag())
        }
}
