/*
 * Builds the app's Koin module. Each definition pairs a type with the definition object that
 * constructs it. A single is built once and shared by every later lookup; a factory is built anew
 * on every lookup. A bind adds a second type under which the same definition can be found, so a
 * single bound that way hands out one instance under both types. The definition objects resolve
 * their own inputs from the container, as SessionManagerDefinition does with SessionRepository, so
 * each input must be registered here, in an included module or in a listed dependency before it is
 * first requested.
 */
package de.fenmenia.nga

import app.config.FenmeniaActivityViewModel
import app.push.config.ConfigSource
import com.ralnenix.ogkit.gallery.GalleryNavigationConfig
import com.ralnenix.ogkit.web.webview.WebViewCallback
import airship.init.AirshipRepository
import airship.init.InAppMessageState
import airship.init.UserIdHolder
import appupdate.AppUpdateSource
import bonprixenvironment.FenmeniaEnvironmentSource
import app.bottomnavigation.BottomNavigationViewModel
import checkout2.CheckoutWebViewModel
import com.adjust.sdk.AdjustConfig
import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import com.ralnenix.ogkit.bottomNavigation.BottomNavigationKoinModuleContributor
import com.ralnenix.ogkit.checkout.CheckoutActivityViewModel
import com.ralnenix.ogkit.checkout.CheckoutKoinModuleContributor
import com.ralnenix.ogkit.inbox.InboxKoinModuleContributor
import com.ralnenix.ogkit.navigation.NavigationKoinModuleContributor
import com.ralnenix.ogkit.navigation.NavigationListener
import com.ralnenix.ogkit.navigation.UrlHandler
import com.ralnenix.ogkit.network.NetworkKoinModuleContributor
import com.ralnenix.ogkit.onboarding.OnboardingKoinModuleContributor
import com.ralnenix.ogkit.push.PushKoinModuleContributor
import com.ralnenix.ogkit.search.ui.SearchUiKoinModuleContributor
import com.ralnenix.ogkit.splash.SplashContributor
import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.TrackingCallback
import com.ralnenix.ogkit.web.WebKoinModuleContributor
import com.ralnenix.ogkit.web.webview.OGKitWebViewViewModel
import configoverride.ConfigurationOverride
import app.module.FeatureModule
import dump.DumpRepository
import environment.EnvironmentListProvider
import environment.EnvironmentSource
import environment.EnvironmentsProvider
import app.inbox.ui.InboxNavigator
import valtaVio.repository.ValtaVioLocalDataSource
import valtaVio.repository.ValtaVioRepository
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import pushconfig.PushConfigSource
import recaptcha.RecaptchaClientProvider
import recaptcha.RecaptchaRepository
import refresh.SplashRefresher
import firebase.remoteconfig.FirebaseConfigurationOverride
import firebase.remoteconfig.FirebaseRemoteConfigRepository
import firebase.remoteconfig.FirebaseRemoteConfigSplashContributor
import routing.BonprixNavigationListener
import routing.BonprixUrlHandler
import app.search.SearchViewModel
import com.ralnenix.ogkit.search.ui.SearchViewModelDefinition
import app.session.HeaderSource
import app.session.InterceptorProvider
import app.session.SessionIdProvider
import session.SessionUriHandler
import network.SessionManager
import splash.FenmeniaRootSplashContributor
import splash.SessionSyncSplashContributor
import splashhelper.DefaultSplashHelper
import splashscreen.SplashViewModel
import splashscreen.UrlBasedUpdateChecker
import splashscreen.V2RequestsSplash
import app.tracking.AdjustTracker
import app.tracking.AirshipTracker
import app.tracking.TrackingOptInSyncer
import update.UpdateChecker
import webfragment.MainWebViewModel
import web.LogoResolver

class FenmeniaKoinModuleContributor : FeatureModule {

    // App-wide Koin definitions; singletons and factories, some also bound to a supertype
    override fun createDefaultItem(): Module = module {
        // The push id holder also answers ConfigSource lookups (the push settings' push id, the app ids).
        single<UserIdHolder>(definition = UserIdHolderDefinition) bind ConfigSource::class
        single<DumpRepository>(definition = DumpRepositoryDefinition)
        // One of three definitions here bound to SplashContributor, with the root and remote
        // config contributors. Koin's getAll<SplashContributor>() returns all of them, and because
        // this one is a factory, each such call builds a new instance.
        factory<SessionSyncSplashContributor>(definition = TrackingFactory) bind SplashContributor::class
        // A single, so the same root contributor instance is returned on every lookup, unlike the
        // two factory-built contributors.
        single<FenmeniaRootSplashContributor>(definition = FenmeniaRootSplashContributorDefinition) bind SplashContributor::class
        factory<SplashRefresher>(definition = SplashRefresherDefinition)
        single<DefaultSplashHelper>(definition = DefaultSplashHelperDefinition)
        // Factory: each requester receives its own view model, and no instance is shared between
        // them.
        factory<SplashViewModel>(definition = SplashViewModelDefinition)
        single<V2RequestsSplash>(definition = V2RequestsSplashDefinition)

        // Lookups by UpdateChecker are answered by this URL-based checker, a new one each time.
        factory<UrlBasedUpdateChecker>(definition = UrlBasedUpdateCheckerDefinition) bind UpdateChecker::class
        single<FirebaseRemoteConfigRepository>(definition = FirebaseRemoteConfigRepositoryDefinition)

        // Bound to ConfigurationOverride, so code asking for that interface gets the
        // Firebase-based override, built fresh per lookup.
        factory<FirebaseConfigurationOverride>(definition = FirebaseConfigurationOverrideDefinition) bind ConfigurationOverride::class

        factory<FirebaseRemoteConfigSplashContributor>(definition = FirebaseRemoteConfigSplashContributorDefinition) bind SplashContributor::class

        factory<BonprixUrlHandler>(definition = FenmeniaUrlHandlerDefinition) bind UrlHandler::class

        factory<BottomNavigationViewModel>(definition = BottomNavigationViewModelDefinition)

        single<AdjustConfig>(definition = AdjustConfigDefinition)

        // This qualified single has no type argument, so its type is taken from what the
        // definition returns. Callers must pass named("installation_data") together with that
        // type, or Koin finds no match.
        single(named("installation_data"), definition = ValtaVioStoreDefinition)
        single<ValtaVioLocalDataSource>(definition = ValtaVioLocalDataSourceDefinition)
        single<ValtaVioRepository>(definition = ValtaVioRepositoryDefinition)

        single<EnvironmentsProvider>(definition = EnvironmentsProviderDefinition)
        factory<EnvironmentListProvider>(definition = EnvironmentListProviderDefinition)
        // The three qualified data stores here differ only by their name strings. Renaming one
        // without changing its get(named(...)) call sites makes those lookups fail.
        single(named("environment"), definition = EnvironmentDataStoreDefinition)
        single(named("onboarding_state"), definition = OnboardingStateDataStoreDefinition)
        single(named("push_opt_in"), definition = EvnoNoDataStoreDefinition)
        single<HeaderSource>(definition = HeaderSourceDefinition)
        // The Airship and Adjust trackers are both bound to BaseTracker. getAll<BaseTracker>()
        // yields both, each being the same single instance that a lookup by its own class returns.
        single<AirshipTracker>(definition = AirshipTrackerDefinition) bind BaseTracker::class
        single<AdjustTracker>(definition = AdjustTrackerDefinition) bind BaseTracker::class
        // One AirshipRepository instance answers both AirshipRepository and PushConfigSource
        // lookups.
        single<AirshipRepository>(definition = AirshipRepositoryDefinition) bind PushConfigSource::class
        single<InAppMessageState>(definition = InAppMessageStateDefinition)
        single<AppUpdateSource>(definition = AppUpdateSourceDefinition)
        single<TrackingOptInSyncer>(definition = TrackingOptInSyncerDefinition) bind TrackingCallback::class
        single<FenmeniaEnvironmentSource>(definition = FenmeniaEnvironmentSourceDefinition) bind EnvironmentSource::class

        // The single SessionManager also serves SessionIdProvider lookups, so both types reach the
        // same instance. Its definition pulls SessionRepository from the container, which must be
        // resolvable at first request or Koin throws.
        single<SessionManager>(definition = SessionManagerDefinition) bind SessionIdProvider::class
        single<InterceptorProvider>(definition = InterceptorProviderDefinition)
        single<SessionUriHandler>(definition = SessionUriHandlerDefinition)
        single<RecaptchaRepository>(definition = RecaptchaRepositoryDefinition)
        single<RecaptchaClientProvider>(definition = RecaptchaClientProviderDefinition)
        // The view models from here down are factories, so each screen that injects one gets a
        // fresh instance.
        factory<OGKitWebViewViewModel>(definition = OGKitWebViewViewModelDefinition)
        factory<SearchViewModel>(definition = SearchViewModelDefinition)
        factory<CheckoutActivityViewModel>(definition = CheckoutActivityViewModelDefinition)
        factory<MainWebViewModel>(definition = MainWebViewModelDefinition)
        factory<InboxNavigator>(definition = InboxNavigatorDefinition)
        factory<FenmeniaActivityViewModel>(definition = FenmeniaActivityViewModelDefinition)
        factory<CheckoutWebViewModel>(definition = CheckoutWebViewModelDefinition)
        factory<BonprixNavigationListener>(definition = FenmeniaNavigationListenerDefinition) bind NavigationListener::class
        // What the web page's view model, the gallery's navigation and the update source's repository
        // need, registered nowhere else.
        factory<WebViewCallback>(definition = WebViewCallbackDefinition)
        // Single: every gallery lookup shares one config.
        single<GalleryNavigationConfig>(definition = GalleryNavigationConfigDefinition)
        // The web page's titles: the app's resolver (search term, wish list, basket, imprint) in place of the kit's.
        factory<LogoResolver>(definition = UrlSearchServiceFactory)
        // Merges the modules returned by these three calls into this one, so their definitions
        // load whenever this module does.
        includes(JobFactory(), ModelFactory(), DefaultHelperFactory())
    }

    /**
     * Lists the ten contributor classes this feature module declares it needs; a new list is built
     * on each call.
     */
    override fun dependencies(): List<Class<out FeatureModule>> = listOf(
        NetworkKoinModuleContributor::class.java,
        SearchUiKoinModuleContributor::class.java,
        WebKoinModuleContributor::class.java,
        CheckoutKoinModuleContributor::class.java,
        PushKoinModuleContributor::class.java,
        OnboardingKoinModuleContributor::class.java,
        BaseKoinModuleContributor::class.java,
        BottomNavigationKoinModuleContributor::class.java,
        InboxKoinModuleContributor::class.java,
        NavigationKoinModuleContributor::class.java,
    )

    companion object
}
