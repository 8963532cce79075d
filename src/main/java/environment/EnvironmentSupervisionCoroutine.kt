package environment

import android.content.Context
import kotlinx.coroutines.flow.collect
import app.dump.LocaleContextWrapper
import org.koin.core.component.get

/**
 * Never returns on its own, because a StateFlow never completes. The current value is handled
 * first, so the locale is applied immediately.
 */
public suspend fun EnvironmentSupervisionInitializer.superviseEnvironment() {
    get<EnvironmentRepository>()
        .getEnvironmentFlow().collect {
            (get<Context>() as? LocaleContextWrapper)?.applyLocale(it.locale)
            fn.a_2.a.c("Mandant: %s", it.locale.toLanguageTag())
        }
}
