package id

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import catalog.MutableElementCatalog
import app.onboarding.LocaleIndicatorContent
import app.onboarding.LocaleText
import app.onboarding.OnboardingContent
import app.onboarding.OnboardingParams

/**
 * Registers the onboarding elements in the catalog.
 */
public object CatalogRegistrar : (MutableElementCatalog) -> Unit {

    /**
     * Registers each element for every id (no explicit ID), in the same way.
     */
    override operator fun invoke(context: MutableElementCatalog) {
        // The locale indicator: the current shop's flag and name; a click hands on to its action.
        context.register(LocaleIndicatorContent::class.java, null) {
            Box(it.modifier.clickable(onClick = it.onClick)) { LocaleText(it.imagePainter, it.text) }
        }

        // The onboarding screen's content, drawn from its params.
        context.register(OnboardingParams::class.java, null) { OnboardingContent(this, it) }

    }
}
