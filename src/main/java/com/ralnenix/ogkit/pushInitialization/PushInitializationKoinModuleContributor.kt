/*
 * Supplies the Koin module for push initialization, naming three feature contributors as
 * dependencies and registering a DeepLinkResolver built by DeepLinkProviderFactory.
 */
package com.ralnenix.ogkit.pushInitialization

import app.module.FeatureModule
import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import com.ralnenix.ogkit.inbox.InboxKoinModuleContributor
import com.ralnenix.ogkit.push.PushKoinModuleContributor
import deeplink.DeepLinkProviderFactory
import org.koin.core.module.Module
import splash2.DeepLinkResolver

public class PushInitializationKoinModuleContributor : FeatureModule {
  override fun dependencies(): List<Class<out FeatureModule>> =
    listOf(
      BaseKoinModuleContributor::class.java,
      PushKoinModuleContributor::class.java,
      InboxKoinModuleContributor::class.java,
    )

  override fun createDefaultItem(): Module = Module().also {
    // Registered with factory, so each DeepLinkResolver request runs DeepLinkProviderFactory
    // again.
    it.factory<DeepLinkResolver>(definition = DeepLinkProviderFactory)
  }
}
