package app.onboarding

import androidx.compose.ui.graphics.painter.Painter
import catalog.CatalogItem
import com.ralnenix.ogkit.onboarding.OnboardingEvent

/**
 * The onboarding screen's arguments, handed to the catalog as one item (drawn by
 * [OnboardingContent]): the login button shows with [showProgress], the register button with
 * [hasBackground], the locale indicator with [isCompact].
 */
class OnboardingParams(
    val onEvent: (OnboardingEvent) -> Unit,
    val localeText: String,
    val localeImagePainter: Painter,
    val showProgress: Boolean,
    val hasBackground: Boolean,
    val isCompact: Boolean,
) : CatalogItem
