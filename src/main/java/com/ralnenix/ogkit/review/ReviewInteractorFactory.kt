/*
 * Builds the AppReviewCheckoutTrigger, which is also bound as a CheckoutStep. It combines the
 * single AppReviewDelegate with the review configuration read from ConfigurationRepository. That
 * configuration is turned into a StateFlow, so the trigger always has a current value.
 */
package com.ralnenix.ogkit.review

import app.configuration.ConfigurationRepository
import app.review.AppReviewCheckoutTrigger
import app.review.AppReviewDelegate
import app.review.defaultingStateFlow
import kotlin.reflect.full.createInstance
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import scopes.scopeFor

/**
 * Provides the [AppReviewCheckoutTrigger] from the [ConfigurationRepository].
 */
internal object ReviewInteractorFactory : (Scope, ParametersHolder) -> AppReviewCheckoutTrigger {
  override fun invoke(scope: Scope, parameters: ParametersHolder): AppReviewCheckoutTrigger {
    val reviewService = scope.get<AppReviewDelegate>()
    val configurationRepository = scope.get<ConfigurationRepository>()
    // createInstance calls the all-default constructor, giving showReviewAfterCheckout = true,
    // isEnabled = true and identifier "review", which is the key passed to getSetting.
    val fallbackConfiguration = ReviewFeatureConfiguration::class.createInstance()
    val dataStore = configurationRepository.getSetting(
      fallbackConfiguration.identifier,
      ReviewFeatureConfiguration.serializer(),
    )
    // Eagerly starts collecting at once in the scope from scopeFor. Until the first emission, the
    // value is a second default instance, equal to the fallback by data-class equality. Because
    // this is a factory, each resolution starts a new collection.
    val configurationDataPack = dataStore.defaultingStateFlow(fallbackConfiguration)
      .stateIn(
        scope = scope.scopeFor(),
        started = SharingStarted.Eagerly,
        initialValue = ReviewFeatureConfiguration::class.createInstance(),
      )
    return AppReviewCheckoutTrigger(
      appReview = reviewService,
      featureConfig = configurationDataPack,
    )
  }
}
