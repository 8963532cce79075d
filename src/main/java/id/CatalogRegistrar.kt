package id

import catalog.CatalogHost
import catalog.MutableElementCatalog
import fn.AppLogger
import gallery.CatalogIdFactory
import gallery.CatalogRegistry
import app.onboarding.LocaleIndicatorContent
import app.onboarding.OnboardingModifier
import app.onboarding.OnboardingParams
import onboarding.contentLambda
import onboarding.headerLambda
import onboarding.screenLambda

/**
 * Registers the onboarding elements in the catalog.
 */
public object CatalogRegistrar : (MutableElementCatalog) -> Unit {

    /**
     * Registers three elements in the same way, each with its own new CatalogHost and a
     * class-based key with no explicit ID.
     */
    override operator fun invoke(context: MutableElementCatalog) {
        val onboardingModifier = CatalogHost(context)
        // The null last argument matches the "ID null" wording in the message.
        val onboardingModifierKey = CatalogIdFactory.create(
            AppLogger,
            "Catalog - register ${OnboardingModifier::class.java.name}, with ID null in scope $onboardingModifier",
            emptyArray<Any>(),
            OnboardingModifier::class.java,
            null
        )
        // Entries already stored under this key are passed in; if there are none yet, an empty
        // list is used.
        CatalogRegistry.register(
            host = onboardingModifier,
            lambda = screenLambda,
            entries = context.entries.getOrDefault(onboardingModifierKey, emptyList()),
            metaCatalog = context.entries,
            key = onboardingModifierKey
        )

        // A new host is created here rather than reusing the one from the previous registration.
        val localeIndicatorContent = CatalogHost(context)
        val localeIndicatorContentKey = CatalogIdFactory.create(
            AppLogger,
            "Catalog - register ${LocaleIndicatorContent::class.java.name}, with ID null in scope $localeIndicatorContent",
            emptyArray<Any>(),
            LocaleIndicatorContent::class.java,
            null
        )
        CatalogRegistry.register(
            host = localeIndicatorContent,
            lambda = headerLambda,
            entries = context.entries.getOrDefault(localeIndicatorContentKey, emptyList()),
            metaCatalog = context.entries,
            key = localeIndicatorContentKey
        )

        // The same steps as above, with contentLambda bound to OnboardingParams.
        val onboardingParams = CatalogHost(context)
        val onboardingParamsKey = CatalogIdFactory.create(
            AppLogger,
            "Catalog - register ${OnboardingParams::class.java.name}, with ID null in scope $onboardingParams",
            emptyArray<Any>(),
            OnboardingParams::class.java,
            null
        )
        CatalogRegistry.register(
            host = onboardingParams,
            lambda = contentLambda,
            entries = context.entries.getOrDefault(onboardingParamsKey, emptyList()),
            metaCatalog = context.entries,
            key = onboardingParamsKey
        )

    }
}
