/*
 * Turns the update feature configuration into the update screen's texts, pairing each configured
 * text with a bundled string resource for the header, body and button.
 */
package appupdate

import com.ralnenix.ogkit.update.AppUpdateFeatureConfiguration
import de.fenmenia.R

object ConfigToStringsMapper : (AppUpdateFeatureConfiguration) -> UpdateScreenState {
  override fun invoke(configuration: AppUpdateFeatureConfiguration) = UpdateScreenState(
    headerText = FallbackStringResource(configuration.headlineText, R.string.appUpdate_title),
    bodyText = FallbackStringResource(configuration.bodyText, R.string.appUpdate_text_android),
    buttonText = FallbackStringResource(configuration.actionText, R.string.appUpdate_buttonUpdate_android)
  )
}
