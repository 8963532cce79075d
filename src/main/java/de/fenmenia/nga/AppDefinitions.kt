package de.fenmenia.nga

import com.ralnenix.ogkit.navigation.NoOpNavigationListener
import org.koin.core.definition.Definition
import routing.BonprixNavigationListener
import routing.BonprixUrlHandler
import refresh.SplashRefresher
import splash.FenmeniaRootSplashContributor
import splashscreen.SplashViewModel
import splashscreen.V2RequestsSplash

// The FenmeniaKoinModuleContributor definitions of the splash, routing and tracking lines, under
// the names it uses; where a body stands in a *Factory file, the name points at it.

val FenmeniaRootSplashContributorDefinition: Definition<FenmeniaRootSplashContributor> = { FenmeniaRootSplashContributor() }
val SplashRefresherDefinition: Definition<SplashRefresher> = { SplashRefresher() }
internal val SplashViewModelDefinition: Definition<SplashViewModel> = { SplashViewModel(get(), get(), get(), get()) }
val V2RequestsSplashDefinition: Definition<V2RequestsSplash> = { V2RequestsSplash() }
val FirebaseRemoteConfigSplashContributorDefinition = WrapperFactory
val FenmeniaUrlHandlerDefinition: Definition<BonprixUrlHandler> = { BonprixUrlHandler() }
val AdjustConfigDefinition = AdjustConfigFactory
val FenmeniaNavigationListenerDefinition: Definition<BonprixNavigationListener> = { NoOpNavigationListener() }
