package com.ralnenix.ogkit.review

import app.module.FeatureModule
import com.ralnenix.ogkit.checkout.CheckoutKoinModuleContributor
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for the set of in-app ratings and reviews features.
 */
public class AppReviewKoinModuleContributor : FeatureModule {

  /**
   * Creates a [Module] with definitions to create handlers for the in-app ratings and reviews
   * feature.
   */
  override fun createDefaultItem(): Module = module(moduleDeclaration = AppReviewModuleBlock)

  /**
   * Defines the [CheckoutKoinModuleContributor] as a dependency.
   */
  override fun dependencies(): List<Class<out FeatureModule>> = listOf(
    CheckoutKoinModuleContributor::class.java
  )

  /**
   * Empty, but its presence lets extension members be declared on
   * AppReviewKoinModuleContributor.Companion.
   */
  public companion object
}
