package com.ralnenix.ogkit.review

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.review.AppReviewCheckoutTrigger
import app.review.AppReviewDelegate
import app.review.ReviewPermission
import checkout.CheckoutStep
import com.google.android.play.core.review.ReviewManager
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind

/**
 * Name of the cool-down preferences, also used as qualifier of their [DataStore].
 */
internal const val CoolDownAppReviewPermissionName = "coolDownAppReviewPermission"

/**
 * Registers the in-app ratings and reviews components: the [ReviewManager], the cool-down
 * [DataStore], the [ReviewPermission], the [AppReviewDelegate] and the [AppReviewCheckoutTrigger],
 * which is also bound as a [CheckoutStep].
 */
internal object AppReviewModuleBlock : @Suppress("ktlint") (Module) -> Unit {
  override fun invoke(module: Module) {
    module.single<ReviewManager>(
      definition = ApplicationContextProvider,
    )
    // Qualified because DataStore<Preferences> is a generic type that other modules may also
    // register. Single because DataStore allows only one active instance per file.
    module.single<DataStore<Preferences>>(
      qualifier = named(CoolDownAppReviewPermissionName),
      definition = CoolDownStoreProvider,
    )
    module.factory<ReviewPermission>(
      definition = CoolDownPermissionFactory,
    )
    // Single, so every AppReviewCheckoutTrigger built by the factory below shares one delegate.
    module.single<AppReviewDelegate>(
      definition = ReviewServiceFactory,
    )
    // The bind also makes the trigger resolvable as a CheckoutStep.
    module.factory<AppReviewCheckoutTrigger>(definition = ReviewInteractorFactory) bind CheckoutStep::class
  }
}
