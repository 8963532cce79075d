/*
 * Assembles the PlayStoreInAppReview behind the single AppReviewDelegate from the ReviewManager, a
 * coroutine scope, the ActivityListener, the cool-down permission and the review configuration.
 * Unlike in ReviewInteractorFactory, the configuration stays a Flow built by defaultingFlow.
 */
package com.ralnenix.ogkit.review

import app.configuration.ConfigurationRepository
import app.dump.ActivityListener
import app.review.AppReviewDelegate
import app.review.defaultingFlow
import app.review.PlayStoreInAppReview
import app.review.ReviewPermission
import com.google.android.play.core.review.ReviewManager
import kotlin.reflect.full.createInstance
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import scopes.scopeFor

/**
 * Provide a [AppReviewDelegate] based on [PlayStoreInAppReview].
 *
 * A [ReviewManager] is needed to create the [PlayStoreInAppReview].
 *
 * The [ConfigurationRepository] is used to obtain the [ReviewFeatureConfiguration].
 */
internal object ReviewServiceFactory : (Scope, ParametersHolder) -> AppReviewDelegate {
  override fun invoke(scope: Scope, parameters: ParametersHolder): AppReviewDelegate {
    val reviewManager = scope.get<ReviewManager>()
    val viewModelScope = scope.scopeFor()
    val activityListener = scope.get<ActivityListener>()
    // ReviewPermission is a factory, but this delegate is a single, so it keeps the one
    // CoolDownPermission created here.
    val permission = scope.get<ReviewPermission>()
    val configurationRepository = scope.get<ConfigurationRepository>()
    // The all-default instance supplies the setting key "review" and the fallback passed to
    // defaultingFlow.
    val fallbackConfig = ReviewFeatureConfiguration::class.createInstance()
    val dataStore = configurationRepository.getSetting(
      fallbackConfig.identifier,
      ReviewFeatureConfiguration.serializer(),
    )
    val configFlow = dataStore.defaultingFlow(fallbackConfig)
    // The arguments are positional, so their order must match the PlayStoreInAppReview
    // constructor.
    return PlayStoreInAppReview(reviewManager, viewModelScope, activityListener, permission, configFlow)
  }
}
