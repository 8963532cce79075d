/*
 * Sets up the Android application process and keeps app-wide state for the rest of the program. In
 * the main process, onCreate starts Firebase and then runs the base class startup. In
 * onApplicationInfoLoaded, the app records whether this is a first start, an update or a normal
 * launch, then sets up in order: TLS, the HTTP cache, Adjust, API cookies and language, activity
 * callbacks and remote config. Mint and push are set up only once the first remote config fetch
 * completes. Each return to the foreground starts a background pass that refreshes config,
 * reapplies cookie consent, syncs push with the system setting and rewrites the advertising id
 * cookies. The remaining methods store the user, locale, category tree, image search data and
 * shortcuts through the base class getPreference/getObject stores.
 */
package de.fenmenia.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.n;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ad4screen.sdk.A4S;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.aj;
import com.adjust.sdk.m;
import com.b.a.aa;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.reflect.TypeToken;

import de.elvivio.app.AppForegroundObserver;
import de.elvivio.app.AppSettings;
import de.elvivio.app.BaseActivity;
import de.elvivio.app.BaseApplication;
import de.elvivio.app.BaseApplicationInfo;
import de.elvivio.concurrent.BackgroundRunnable;
import de.elvivio.http.HttpCallback;
import de.elvivio.http.HttpStatus;
import de.elvivio.json.JsonUtils;
import de.elvivio.text.TextNormalizer;
import de.fenmenia.R;
import de.fenmenia.app.adjust.AdjustKeyProvider;
import de.fenmenia.app.api.ApiCookieHandler;
import de.fenmenia.app.api.ApiManager;
import de.fenmenia.app.api.ApiRequestFactory;
import de.fenmenia.app.api.TlsSocketFactory;
import de.fenmenia.app.config.ConfigReader;
import de.fenmenia.app.fragments.ImageSearchFragment;
import de.fenmenia.app.model.ApiConfiguration;
import de.fenmenia.app.model.Category;
import de.fenmenia.app.model.ImageSearchResultCategory;
import de.fenmenia.app.model.User;
import de.fenmenia.app.push.PushIntentUtils;
import de.fenmenia.app.push.PushService;
import de.fenmenia.app.push.PushServiceFactory;
import de.fenmenia.app.receiver.RemoteConfigBroadcastReceiver;
import de.fenmenia.app.receiver.SelfmanagingBroadcastReceiver;
import de.fenmenia.app.tracking.criteo.CriteoTracker;
import de.fenmenia.app.tracking.mint.MintKeyProvider;
import de.fenmenia.app.tracking.performance.PerformanceTracer;
import de.fenmenia.app.tracking.performance.Trace;
import de.fenmenia.app.utils.AppInitializer;
import de.fenmenia.app.utils.AppLog;
import de.fenmenia.app.utils.FenmeniaShortcutManager;
import de.fenmenia.app.utils.FenmeniaUrlHandler;
import de.fenmenia.app.utils.LocaleNames;
import de.fenmenia.app.utils.PhotoPicker;

import a.a.b_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Other code reaches the single running instance through getInstance. The fields below hold
 * per-process state; everything else goes through the base class preference and object stores.
 */
public class FenmeniaApp extends BaseApplication {

    /**
     * The anonymous TypeToken subclass keeps the generic HashMap<String, Category> type at
     * runtime, so the "assortmentHash" object can be written and read back as a typed map rather
     * than as raw maps.
     */
    private static final Type assortmentMapType = new TypeToken<HashMap<String, Category>>() {
    }.b();
    /**
     * used for in-session hash generation with large assortment tree
     */
    private HashMap<String, Category> assortmentMap;
    /**
     * Set on every activity start and cleared only when that same activity stops. It stays null
     * while no activity is started; the Adjust deep link listener reads it to choose a target
     * activity.
     */
    private Activity currentActivity;
    /**
     * Created lazily by getUserLiveData and updated by setUser, so it stays null until something
     * asks for it.
     */
    private n<User> userLiveData;
    /**
     * Null until initPush runs. That happens only after the first remote config fetch completes,
     * or in clearUserData, so every reader checks for null.
     */
    private PushService pushManager;
    /**
     * Set once per process in onApplicationInfoLoaded. Before that it is null, so isFirstStart and
     * isAppUpdated both return false.
     */
    private LaunchState launchState;

    public FenmeniaApp() {
        super("Fenmenia_Preferences");
    }

    public static FenmeniaApp getInstance() {
        return (FenmeniaApp) BaseApplication.getAppInstance();
    }

    /**
     * The flag goes to Adjust.a and to A4S. True enables A4S tracking; false disables it, with
     * true as the second argument. updateAdjustEnabledStateFromCookie calls this on every launch
     * and on every return to the foreground.
     */
    public void setTrackingEnabled(boolean trackingEnabled) {
        Adjust.a(trackingEnabled);

        if (trackingEnabled)
            A4S.enableTracking(this);
        else
            A4S.disableTracking(this, true);
    }

    /**
     * A missing push manager counts as push enabled. So until initPush has run, this returns false
     * even on a first start.
     */
    public boolean isFirstStartWithPushDisabled() {
        PushService pm = getPushManager();
        boolean pushEnabled = pm != null ? pm.isPushEnabled() : true;
        return isFirstStart() && !pushEnabled;
    }

    /**
     * Sends the third party tracking consent to the push service and toggles tracking accordingly.
     */
    public void setThirdPartyTrackingEnabled(final Boolean trackingEnabled) {
        // instanceof is false for null, so a missing push manager and any other PushService type
        // both return without sending consent and without changing tracking.
        PushService pm = getPushManager();
        if (!(pm instanceof PushIntentUtils)) {
            return;
        }

        PushIntentUtils pmIU = (PushIntentUtils) pm;

        Bundle b = new Bundle();
        // trackingEnabled is a Boolean that is unboxed here and in the checks below, so a null
        // argument throws NullPointerException.
        b.putString("enabled_thirdparty_tracking", trackingEnabled ? "Y" : "N");
        b.putString("enabled_thirdparty_tracking_ts", pmIU.getCurrentTimestamp());

        // tracking is enabled before and disabled after the consent is sent
        if (trackingEnabled) {
            setTrackingEnabled(true);
        }

        pmIU.updateAttributes(b);

        if (!trackingEnabled) {
            setTrackingEnabled(false);
        }
    }

    /**
     * Reads a compile-time resource flag, not remote config, so it cannot change while the app
     * runs.
     */
    public boolean isImageSearchVideoEnabled() {
        return getResources().getBoolean(R.bool.shouldShowImageSearchVideo);
    }

    @Override
    public void onCreate() {

        // A4S runs its own process with this same Application class. There the method returns
        // before Firebase and super.onCreate, so none of the setup chain runs. On API 28 and
        // above, WebView is also disabled for that process.
        if (A4S.isInA4SProcess(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.disableWebView();
            }
            return;
        }

        // Firebase stuff do not initialize in the a4s process.
        FirebaseApp.initializeApp(this);
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false); // this will turn off automatic data collecting!

        // The trace covers only super.onCreate; Firebase setup above it is not timed.
        final Trace applicationOnCreateTrace = PerformanceTracer.newTrace("Application_onCreate");
        applicationOnCreateTrace.start();
        applicationOnCreateTrace.putAttribute("process", "bp");

        super.onCreate();

        applicationOnCreateTrace.stop();

    }

    @Override
    public void onApplicationInfoLoaded(BaseApplicationInfo storedApplicationInfo, BaseApplicationInfo currentApplicationInfo) {
        final Trace applicationOnCreateTrace = PerformanceTracer.newTrace("Application_super_onCreate_applicationInfo");
        super.onApplicationInfoLoaded(storedApplicationInfo, currentApplicationInfo);
        applicationOnCreateTrace.stop();

        // The main activity's enabled state is reset before anything else, so a state changed at
        // runtime never carries into a new launch.
        resetMainActivityState();

        // Example: stored version code 41 and current 42 give UPDATED. A downgrade, such as 42
        // stored and 41 current, also counts as UPDATED, because the test is only for inequality.
        if (storedApplicationInfo == null) {
            setLaunchState(LaunchState.FIRST_START);
        } else if (storedApplicationInfo.getVersionCode() != currentApplicationInfo.getVersionCode()) {
            setLaunchState(LaunchState.UPDATED);
        } else {
            setLaunchState(LaunchState.DEFAULT);
        }

        AppSettings.getInstance().setEnabled(false);

        // HttpsURLConnection.setDefaultSSLSocketFactory affects only connections opened after the
        // call, so this step comes before the cache, Adjust and API setup.
        initSslSocketFactory();

        initHttpCache();
        initAdjust();

        initApi();

        registerActivityCallbacks();
        { // firebase
            // Only starts the fetch. Mint and the push manager do not exist until
            // onRemoteConfigFetched runs.
            initFirebase();
        }

        AppInitializer.init(this);

        // Only the change to the foreground does work; going to the background is ignored.
        // AsyncTask.execute uses the serial executor, so these passes never overlap each other,
        // though they may overlap work sent to THREAD_POOL_EXECUTOR.
        addAppForegroundListener(
                new AppForegroundObserver.Listener() {
                    @Override
                    public void onAppForegroundStateChanged(boolean isInForeground) {
                        if (isInForeground) {
                            AsyncTask.execute(
                                    new BackgroundRunnable() {
                                        @Override
                                        public void runInBackground() {
                                            final Trace applicationOnAppForegroundState = PerformanceTracer.newTrace("onAppForegroundStateChanged_comes_to_foreground");
                                            applicationOnAppForegroundState.start();

                                            // Starts the fetch and returns. Any change is
                                            // announced later by onRemoteConfigRefreshed.
                                            refreshRemoteConfig();

                                            // Consent cookies can change between foreground
                                            // visits, so both consent flags are read again each
                                            // time, not only at startup.
                                            updateAdjustEnabledStateFromCookie();
                                            updateLandmarkTrackingEnabledStateFromCookie();
                                            updateSystemPushSettings();

                                            // The customer id parameter comes from
                                            // getUserTrackingUid, which can be an empty string
                                            // when there is no user and no UID cookie.
                                            AdjustEvent async = new AdjustEvent(getString(R.string.adjust_event_token_view_home));
                                            async.a(getString(R.string.adjust_event_parameter_customer_id), getUserTrackingUid());
                                            CriteoTracker.decorateEvent(async);
                                            Adjust.trackEvent(async);

                                            // Writes the cookies from the stored ids at once. The
                                            // next call then fetches a fresh advertising id on the
                                            // thread pool and writes the cookies again when it
                                            // arrives.
                                            updateAdvertisingIdCookies(getAdvertisingId(), getAdjustId());

                                            fetchAdvertisingIdAndUpdateCookies();

                                            applicationOnAppForegroundState.stop();
                                        }
                                    }
                            );
                        }
                    }
                }
        );
    }

    /**
     * COMPONENT_ENABLED_STATE_DEFAULT returns MainActivity to the enabled state its manifest
     * declares. DONT_KILL_APP keeps the process alive while the setting changes. This runs on
     * every launch of the main process.
     */
    private void resetMainActivityState() {
        final Trace recoverFromBottomNavigationTest = PerformanceTracer.newTrace("recoverFromBottomNavigationTest");
        final PackageManager packageManager = getPackageManager();
        final ComponentName componentName = new ComponentName(this, MainActivity.class);
        final int newState = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        final int flags = PackageManager.DONT_KILL_APP;

        // resets the enabled state of the main activity to its manifest default
        packageManager.setComponentEnabledSetting(componentName, newState, flags);
        recoverFromBottomNavigationTest.stop();
    }

    /**
     * Check if the system notification setting has changed since the last check.
     * If yes: enable or disable push accordingly
     */
    private void updateSystemPushSettings() {
        final Trace updateSystemPushSettings = PerformanceTracer.newTrace("updateSystemPushSettings");
        PushService pushService = getPushManager();

        if (pushService != null) {
            boolean systemOptInStatus = NotificationManagerCompat.from(this).areNotificationsEnabled();
            boolean previousOptInStatus = getPreference("OLD_SYSTEM_OPT_IN_STATUS", systemOptInStatus);
            boolean pushEnabledInPreferences = pushService.isPushEnabled();

            // Example: saved true and current false calls disablePush. Saved false and current
            // true calls enablePush, but only if push is off in preferences. Otherwise push is
            // left alone.
            if (previousOptInStatus != systemOptInStatus) {
                if (!pushEnabledInPreferences && systemOptInStatus) {
                    pushService.enablePush();
                } else if (!systemOptInStatus) {
                    pushService.disablePush();
                }
            }

            // Saved only when a push manager exists. A system change seen before initPush is
            // therefore still detected on a later foreground pass.
            setPreference("OLD_SYSTEM_OPT_IN_STATUS", systemOptInStatus);
        }
        updateSystemPushSettings.stop();
    }

    private void setLaunchState(LaunchState launchState) {
        this.launchState = launchState;
    }

    public LaunchState getLaunchState() {
        return launchState;
    }

    public boolean isAppUpdated() {
        return getLaunchState() == LaunchState.UPDATED;
    }

    public boolean isFirstStart() {
        return getLaunchState() == LaunchState.FIRST_START;
    }

    /**
     * Sets the remote config defaults from R.xml.remote_config_defaults before fetching, so values
     * can be read from the defaults before any fetch finishes.
     */
    private void initFirebase() {
        final Trace trace = PerformanceTracer.newTrace("initFirebase");

        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .a();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        // The cache expiration is 0 seconds when the c().a().a() chain is true and 3600 seconds,
        // one hour, otherwise. A fetch inside that window can be served from the cache.
        long cacheExpiration = firebaseRemoteConfig.c().a().a()
                ? 0
                : 3600; // in seconds
        firebaseRemoteConfig
                .fetch(cacheExpiration)
                .a((Task<Void> taskfetch) ->
                        this.onRemoteConfigFetched(firebaseRemoteConfig, taskfetch)
                );

        trace.stop();
    }

    private void onRemoteConfigFetched(FirebaseRemoteConfig firebaseRemoteConfig, Task<Void> taskfetch) {
        // Only the b() call depends on the task result. initMint and initPush run whether the
        // fetch succeeded or failed, so startup never waits for a second fetch.
        if (taskfetch.b()) {
            firebaseRemoteConfig.b();
        }

        initMint();

        initPush();
    }

    /**
     * Call this when the application comes to foreground state
     */
    private void refreshRemoteConfig() {
        // Same expiry rule as initFirebase. The completion handler differs: it broadcasts instead
        // of setting up Mint and push again.
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        long cacheExpiration = firebaseRemoteConfig.c().a().a()
                ? 0
                : 3600;
        firebaseRemoteConfig
                .fetch(cacheExpiration)
                .a((Task<Void> taskfetch) ->
                        this.onRemoteConfigRefreshed(firebaseRemoteConfig, taskfetch)
                );
    }

    private void onRemoteConfigRefreshed(FirebaseRemoteConfig firebaseRemoteConfig, Task<Void> taskfetch) {
        // RemoteConfigBroadcastReceiver.createIntent goes out through LocalBroadcastManager only
        // on this branch. A failed refresh sends nothing.
        if (taskfetch.b()) {
            firebaseRemoteConfig.b();
            LocalBroadcastManager.getInstance(this).a(RemoteConfigBroadcastReceiver.createIntent());
        }
    }

    /**
     * This method initialize Mint.
     */
    private void initMint() {

        // The "mintTrackingActive" switch comes from ConfigReader, which runs after the first
        // remote config fetch. Each branch calls its own fixed sequence of aa methods. The
        // installation id passed on the enabled branch is created on first use.
        if (ConfigReader.isEnabled(this, "mintTrackingActive")) {
            aa.a(this, new MintKeyProvider().getKey());
            aa.a("installationId", getInstallationId());
            aa.a("Release");
            aa.a(5000, true);
            aa.a(false);
        } else {
            aa.a(true);
            aa.e();
            aa.f();
            aa.d();
            aa.b(false);
            aa.a(this);
        }
    }

    /**
     * The blocking lookup must stay off the main thread, so it runs on the thread pool. The
     * result, including null, replaces the stored ADVERTISING_ID before the cookies are rewritten.
     */
    public void fetchAdvertisingIdAndUpdateCookies() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                new BackgroundRunnable() {

                    @Override
                    public void runInBackground() {

                        String advertisingId = fetchAdvertisingIdBlocking();
                        setAdvertisingId(advertisingId);
                        updateAdvertisingIdCookies(advertisingId, getAdjustId());
                    }
                }
        );
    }

    /**
     * The method is synchronized on the app instance, so concurrent callers fetch one at a time.
     * It returns null when Limit Ad Tracking is on, and also when an IOException or either of the
     * two Play services exceptions is caught; those are only printed.
     */
    public synchronized String fetchAdvertisingIdBlocking() {

        final Trace trace = PerformanceTracer.newTrace("fetchAdvertisingIdBlocking");

        String advertisingId = null;

        try {

            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(FenmeniaApp.getInstance());

            if (adInfo != null && adInfo.isLimitAdTrackingEnabled() == false) {
                advertisingId = adInfo.getId();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (com.google.android.gms.common.f e) {
            e.printStackTrace();
        } catch (com.google.android.gms.common.g e) {
            e.printStackTrace();
        }

        trace.stop();

        return advertisingId;
    }

    /**
     * Example: a null adjustId and advertisingId "abc" give "adid=;secure=true" and
     * "advertisingId=abc;secure=true". An empty advertising id gives "advertisingId=;secure=true".
     * Both cookies go to the parent-domain URL from getCookieDomainUrl.
     */
    public void updateAdvertisingIdCookies(final String advertisingId, final String adjustId) {

        final Trace updateAdvertisingIdCookies = PerformanceTracer.newTrace("updateAdvertisingIdCookies");

        String cookieAdjust = "adid=" + (adjustId != null ? adjustId : "") + ";secure=true";
        String cookieAdvertisingId = !TextUtils.isEmpty(advertisingId) ? "advertisingId=" + advertisingId + ";secure=true" : "advertisingId=;secure=true";

        CookieManager cookieManager = CookieManager.getInstance();
        String url = getCookieDomainUrl();
        cookieManager.setCookie(url, cookieAdvertisingId);
        cookieManager.setCookie(url, cookieAdjust);

        // Only a non-null Adjust id is saved, so a null never erases the ADJUST_ID that
        // getAdjustId falls back to.
        if (adjustId != null) {
            setAdjustId(adjustId);
        }

        updateAdvertisingIdCookies.stop();
    }

    /**
     * Each call builds a new PushService and installs it before its init has run on the thread
     * pool. Right after this, getPushManager can return an instance whose init is still in
     * progress. clearUserData calls this again to replace the instance.
     */
    public void initPush() {
        final Trace trace = PerformanceTracer.newTrace("initPush");

        final PushService pushService = PushServiceFactory.create(this, null);
        setPushManager(pushService);

        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                new BackgroundRunnable() {

                    @Override
                    public void runInBackground() {

                        pushService.init();
                    }
                }
        );

        trace.stop();

    }


    private void initHttpCache() {
        try {
            File httpCacheDir = new File(getCacheDir(), "http");
            // 10 * 1024 * 1024 = 10485760 bytes. If install throws IOException, the stack trace is
            // printed and the app runs without a response cache.
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initSslSocketFactory() {
        // KITKAT is API 19. Only devices at or below it get TlsSocketFactory. If building the
        // factory throws, the platform default factory stays in place.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    private void initApi() {
        final Trace trace = PerformanceTracer.newTrace("initApi");

        // HttpURLConnection-based requests in this process take their cookies from
        // ApiCookieHandler from now on.
        CookieHandler.setDefault(new ApiCookieHandler(this));

        Locale locale = getLocale();
        // Passes false, so startup applies the stored or device locale without clearing user data
        // and without sending ACTION_REGION_CHANGED.
        updateConfigLanguage(locale, false);

        trace.stop();
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            // Holds one receiver per started BaseActivity, keyed by the activity instance. Entries
            // are added on start and removed on stop, so stopped activities are not kept.
            // Lifecycle callbacks run on the main thread, so the plain HashMap is only touched
            // from there.
            HashMap<Activity, SelfmanagingBroadcastReceiver> receivers = new HashMap<>();

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

                // The most recently started activity wins, even if an earlier one has not stopped
                // yet.
                setCurrentActivity(activity);

                if (activity instanceof BaseActivity) {
                    SelfmanagingBroadcastReceiver r = receivers.get(activity);
                    // A repeated start without a stop in between reuses the existing receiver
                    // instead of registering twice. Each receiver listens for connectivity changes
                    // and for the locale local broadcasts.
                    if (r == null) {
                        r = new SelfmanagingBroadcastReceiver((BaseActivity) activity);
                        r.refresh(getApplicationContext());
                        activity.registerReceiver(r, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(r, LocaleActions.INTENT_FILTER);
                        receivers.put(activity, r);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

                if (activity instanceof BaseActivity) {
                    SelfmanagingBroadcastReceiver r = receivers.get(activity);
                    if (r != null) {
                        // Refreshes again on resume, so state that changed while paused is picked
                        // up before the user sees the activity.
                        r.refresh(getApplicationContext());
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                // Cleared only when the stopping activity is the current one. Example: A starts, B
                // starts (current = B), A stops; the current activity stays B.
                if (currentActivity == activity) {
                    currentActivity = null;
                }

                if (activity instanceof BaseActivity) {
                    SelfmanagingBroadcastReceiver r = receivers.remove(activity);
                    if (r != null) {
                        // The receiver is released before being removed from both the system and
                        // the local broadcast registrations.
                        r.release();
                        activity.unregisterReceiver(r);
                        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(r);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initAdjust() {
        final Trace trace = PerformanceTracer.newTrace("initAdjust");

        // Uses the "production" environment with the token from AdjustKeyProvider. Every listener
        // is attached before Adjust.onCreate, which applies the config.
        AdjustConfig config = new AdjustConfig(this, new AdjustKeyProvider().getAppToken(), "production");
        config.setAppSecret(
                0L,
                0L,
                0L,
                0L,
                0L
        );
        config.setOnAttributionChangedListener(
                new OnAttributionChangedListener() {
                    @Override
                    public void onAttributionChanged(AdjustAttribution attribution) {
                        // Attribution changes arrive on an Adjust callback, so the cookie update
                        // and the network work are moved to the thread pool.
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                                new BackgroundRunnable() {
                                    @Override
                                    public void runInBackground() {
                                        updateAdvertisingIdCookies(getAdvertisingId(), getAdjustId());

                                        JSONObject jsonObject = null;
                                        // If the advertising id lookup throws, jsonObject stays
                                        // null and the else branch sends the raw attribution. If
                                        // only jsonObject.put throws JSONException, the JSON is
                                        // still sent, but without the GAID field.
                                        try {
                                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(FenmeniaApp.getInstance());
                                            jsonObject = new JSONObject(JsonUtils.toJson(attribution));

                                            // The GAID field is added only when Limit Ad Tracking
                                            // is off, the same rule fetchAdvertisingIdBlocking
                                            // uses.
                                            if (adInfo != null && adInfo.isLimitAdTrackingEnabled() == false) {
                                                jsonObject.put(getString(R.string.adjust_attribution_event_parameter_gaid), adInfo.getId());
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } catch (com.google.android.gms.common.f e) {
                                            e.printStackTrace();
                                        } catch (com.google.android.gms.common.g e) {
                                            e.printStackTrace();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (jsonObject != null) {
                                            // The response is ignored; a failed tracking request
                                            // is neither retried nor logged.
                                            new ApiRequestFactory().sendTrackingEvent(
                                                    jsonObject,
                                                    new HttpCallback<Void>() {
                                                        @Override
                                                        public void done(int statusCode, Void response, Throwable error) {
                                                        }
                                                    },
                                                    getString(R.string.tracking_landmark_name_adjust)
                                            );
                                        } else {
                                            new ApiRequestFactory().sendAttribution(
                                                    attribution,
                                                    new HttpCallback<Void>() {
                                                        @Override
                                                        public void done(int statusCode, Void response, Throwable error) {
                                                        }
                                                    },
                                                    getString(R.string.tracking_landmark_name_adjust)
                                            );
                                        }
                                    }
                                }
                        );
                    }
                }
        );

        config.setOnDeeplinkResponseListener(
                new OnDeeplinkResponseListener() {

                    /**
                     * Opens the deferred deep link within the app.
                     *
                     * @param deepLink
                     * @return {Boolean} indicates whether Adjust should try to launch the deep link
                     */
                    @Override
                    public boolean launchReceivedDeeplink(Uri deepLink) {

                        // If the splash or region selection screen is in front, the link goes to
                        // that same activity class so its flow handles it. Otherwise a plain VIEW
                        // intent is resolved among this package's activities.
                        Activity currentActivity = getCurrentActivity();
                        Intent intent;

                        if (currentActivity instanceof SplashActivity) {
                            intent = new Intent(Intent.ACTION_VIEW, deepLink, getApplicationContext(), SplashActivity.class);
                        } else if (currentActivity instanceof RegionSelectionActivity) {
                            intent = new Intent(Intent.ACTION_VIEW, deepLink, getApplicationContext(), RegionSelectionActivity.class);
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW, deepLink);
                        }

                        // FLAG_ACTIVITY_NEW_TASK is needed because the intent starts from the
                        // application context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("EXTRA_IS_DEFERRED_DEEPLINK", true);
                        // setPackage limits resolution to this app, so a link no activity here can
                        // handle throws ActivityNotFoundException instead of opening another app.
                        intent.setPackage(getPackageName());

                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // no activity can handle the deep link
                            return false;
                        }

                        // Returns false on both paths, so Adjust never tries to open the link
                        // itself after this method has handled it.
                        return false;

                    }
                }
        );

        // The a(m) callback of the aj listener rewrites the advertising id cookies each time, like
        // the attribution listener does.
        config.a(
                new aj() {
                    @Override
                    public void a(m eventSuccess) {
                        updateAdvertisingIdCookies(getAdvertisingId(), getAdjustId());
                    }

                }
        );

        // verify and apply configuration
        Adjust.onCreate(config);

        // register for activities to track session states
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // Applies the stored consent cookie right after Adjust starts, so a refused consent takes
        // effect in the same launch.
        updateAdjustEnabledStateFromCookie();

        trace.stop();
    }

    private void updateAdjustEnabledStateFromCookie() {
        final Trace trace = PerformanceTracer.newTrace("updateAdjustEnabledStateFromCookie");

        String trackingEnabledValue = getCookieForBaseUrl("RET_allowed");
        // A missing cookie or "1" enables tracking; any other value, such as "0", disables it.
        // This sets both Adjust and A4S through setTrackingEnabled.
        boolean solution = trackingEnabledValue == null || trackingEnabledValue.equals("1");
        getInstance().setTrackingEnabled(solution);

        trace.stop();
    }

    private void updateLandmarkTrackingEnabledStateFromCookie() {
        final Trace trace = PerformanceTracer.newTrace("udpateLandmarkTrackingEnabledStateFromCookie");

        String landmarkEnabled = getCookieForBaseUrl("LM_allowed");
        // Same rule as the Adjust consent: a missing LM_allowed or "1" stores true in
        // LANDMARK_TRACKING_ENABLED, any other value stores false.
        boolean solution = landmarkEnabled == null || landmarkEnabled.equals("1");
        getInstance().setLandmarkTrackingEnabled(solution);

        trace.stop();
    }

    private String getCookieForName(String url, String key) {
        final Trace trace = PerformanceTracer.newTrace("getCookieForName");

        CookieManager cookieManager = CookieManager.getInstance();
        String cookiesString = cookieManager.getCookie(url);
        if (cookiesString != null) {
            // Splits only on "; " and "=". Example: "a=1; RET_allowed=0" returns "0". "x=a=b" has
            // three parts and is skipped. "k=" splits to ["k"], so an empty value also returns
            // null, which the consent callers treat as allowed.
            String[] cookies = cookiesString.split("; ");
            for (String cookie : cookies) {
                String[] entry = cookie.split("=");
                if (entry.length == 2 && entry[0].equals(key)) {
                    trace.stop();
                    return entry[1];
                }
            }
        }

        trace.stop();
        return null;
    }

    private String getCookieForBaseUrl(String key) {
        // The cookie is looked up for the base URL from FenmeniaUrlHandler, not the parent-domain
        // URL that updateAdvertisingIdCookies writes to.
        return getCookieForName(new FenmeniaUrlHandler(FenmeniaApp.this).getBaseUrl(), key);
    }

    public void trackLandmarkEvent(final String eventName, final HashMap eventData) {
        trackLandmarkEvent(eventName, eventData, (TaskCallback) null);
    }

    /**
     * When landmark tracking is off, nothing is sent and the callback never runs. When it is on,
     * the callback runs after any response, whatever the status code. The log line appears only
     * while DEBUG_SETTINGS_LANDMARK_TOASTS is true, which it is by default.
     */
    public void trackLandmarkEvent(final String eventName, final HashMap eventData, final TaskCallback callback) {
        if (isLandmarkTrackingEnabled()) {
            new ApiRequestFactory().sendLandmarkEvent(
                    eventData,
                    new HttpCallback<Void>() {
                        @Override
                        public void done(int statusCode, Void response, Throwable error) {
                            if (getInstance().isLandmarkToastsEnabled()) {
                                AppLog.log(
                                        getClass().getName(),
                                        "Landmark Event(" + eventName + "): statusCode: " + statusCode + "\n" + String.valueOf(eventData)
                                );
                            }

                            if (callback != null) {
                                callback.execute();
                            }
                        }
                    },
                    eventName
            );
        }
    }

    public boolean isLandmarkTrackingEnabled() {
        // Defaults to true, so landmark events are sent until a cookie check or caller stores
        // false.
        return getPreference("LANDMARK_TRACKING_ENABLED", true);
    }

    public void setLandmarkTrackingEnabled(boolean enabled) {
        setPreference("LANDMARK_TRACKING_ENABLED", enabled);
    }

    /**
     * The server language update is sent first, and its result is ignored. Then the locale is
     * saved, ApiManager is marked invalidated, and applyLanguage clears user data, fetches the API
     * configuration again and broadcasts the region change.
     */
    public void changeLanguage(final Locale locale) {
        new ApiRequestFactory().updateLanguage(
                new HttpCallback<Void>() {
                    @Override
                    public void done(int statusCode, Void response, Throwable error) {
                    }
                }
        );

        setLocale(locale);

        ApiManager.getInstance().setInvalidated(true);

        applyLanguage(locale);
    }

    /**
     * Reads the bundled R.raw.assortment JSON and returns the Category array stored under its
     * "categories" key. buildFallbackAssortmentMap uses this when no stored map exists.
     */
    private Category[] loadAssortmentFromRaw() {
        InputStream is;
        Resources resources;

        try {
            resources = getResources();
            is = resources.openRawResource(R.raw.assortment);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            is = null;
        }

        Reader reader = new InputStreamReader(is);

        Category[] root = JsonUtils.fromJson(reader, "categories", Category[].class);

        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return root;
    }

    public void applyLanguage(final Locale locale) {
        updateConfigLanguage(locale, true);
    }

    /**
     * With shouldSendBroadcast true, this also clears the user, category tree, search history and
     * login state before fetching configuration. initApi passes false at startup; applyLanguage
     * passes true.
     */
    public void updateConfigLanguage(final Locale locale, boolean shouldSendBroadcast) {
        final Trace trace = PerformanceTracer.newTrace("updateConfigLanguage");

        final Trace trace2 = PerformanceTracer.newTrace("updateConfigLanguage_applyLocale");
        LocaleNames.applyLocale(locale, this);
        trace2.stop();

        // SharedCookie Updates
        final Trace trace3 = PerformanceTracer.newTrace("updateConfigLanguage_updateAdvertisingIdCookies");

        final Trace trace4_1 = PerformanceTracer.newTrace("updateConfigLanguage_updateAdvertisingIdCookies_advertisingId");
        String advertisingId = getAdvertisingId();
        trace4_1.stop();

        final Trace trace4_2 = PerformanceTracer.newTrace("updateConfigLanguage_updateAdvertisingIdCookies_adjustId");
        String adjustId = getAdjustId();
        trace4_2.stop();

        updateAdvertisingIdCookies(advertisingId, adjustId);
        trace3.stop();

        // update new language
        CriteoTracker.setPartnerId(
                getString(
                        R.string.adjust_criteo_partner_id,
                        getLanguageCodeForLocale(getLocale()).replace("-", "_").toLowerCase()
                )
        );
        final Trace trace6 = PerformanceTracer.newTrace("updateConfigLanguage_updateMint");
        aa.a("language", getLanguageCode());
        trace6.stop();

        if (shouldSendBroadcast) {

            // Runs before the configuration fetch, so nothing from the previous region survives
            // into the new one.
            clearUserData();

            // The callback runs on any response status, so ACTION_REGION_CHANGED, carrying the
            // locale, goes out even if the configuration request fails.
            fetchApiConfiguration(new TaskCallback() {
                @Override
                public void execute() {
                    Intent intent = new Intent("ACTION_REGION_CHANGED");
                    intent.putExtra("extra_data_locale", locale);
                    LocalBroadcastManager.getInstance(FenmeniaApp.this).a(intent);
                }
            });
        }

        trace.stop();
    }

    public int getLanguageIndex() {
        String currentLanguageCode = getResources().getString(R.string.currentLanguageCode);
        // A negative index from b_2.b, meaning the current code is not in the array, becomes 0, so
        // lookups use the first entry.
        int languageIndex = b_2.b(getResources().getStringArray(R.array.language_codes), currentLanguageCode);

        if (languageIndex < 0) {
            languageIndex = 0;
        }

        return languageIndex;
    }

    private String getLanguageCode() {
        // The cases follow the index from getLanguageIndex. Any index above 13 falls to default,
        // which shares case 0 and returns "de_DE".
        switch (getLanguageIndex()) {
            default:
            case 0:
                return "de_DE";
            case 1:
                return "de_AT";
            case 2:
                return "nl_NL";
            case 3:
                return "fr_FR";
            case 4:
                return "it_IT";
            case 5:
                return "de_CH";
            case 6:
                return "fr_CH";
            case 7:
                return "ru_RU";
            case 8:
                return "sv_SE";
            case 9:
                return "nl_BE";
            case 10:
                return "fr_BE";
            case 11:
                return "cs_CZ";
            case 12:
                return "ru_KZ";
            case 13:
                return "nb_NO";
        }
    }

    private void clearUserData() {
        // Creates a new push manager first, so the setUser(null) below reports the logged-out
        // state to the new instance.
        initPush();
        // reset assortment data
        setAssortmentMap(null);
        // Clears both the stored map and the in-memory fallback, so the next getAssortmentMap
        // rebuilds from the raw resource until processAssortment stores a new tree.
        assortmentMap = null;
        // reset suggestions
        new SearchRecentSuggestions(
                this,
                "de.fenmenia.app.widget.FenmeniaRecentSearchSuggestionsProvider",
                3
        ).clearHistory();

        // remove user and login status
        setUser(null);
        // Logout state: login status 0 and Smart Lock auto-login turned back on.
        setLoginStatus(0);
        setSmartlockAutoLogin(true);
    }

    public Locale getLocale() {
        // Falls back to the device default locale while nothing is stored; hasNoLocale tells the
        // two cases apart.
        return getObject("language", Locale.class, Locale.getDefault());
    }

    public void setLocale(Locale locale) {
        putObject("language", locale);
    }

    public boolean hasNoLocale() {
        return getObject("language", Locale.class) == null;
    }

    /**
     * A null array stores null, which sends later getAssortmentMap calls to the fallback.
     * Otherwise a synthetic "ROOT_CATEGORY" wraps the top level before the tree is flattened.
     */
    public void processAssortment(Category[] categories) {

        HashMap<String, Category> assortmentHash = null;

        if (categories != null) {
            assortmentHash = new HashMap<>();

            final Trace trace = PerformanceTracer.newTrace("processAssortmentAndGenerateHashMap");
            trace.putAttribute("type", "api");
            trace.start();

            Category rootCategory = new Category(
                    "ROOT_CATEGORY",
                    getString(R.string.root_assortment_title),
                    null,
                    categories
            );

            buildCategoryMap(rootCategory, categories, assortmentHash);

            trace.stop();
        }

        setAssortmentMap(assortmentHash);
    }

    /**
     * Walks the tree depth first, so each child is fully linked before its own list is cleared.
     * Example: ROOT→A→A1 gives A1.parentId=A, A.childIds=[A1], A.parentId=ROOT, and a map holding
     * A1, A and ROOT. Each getCategories() must be non-null. A duplicate id overwrites the earlier
     * map entry.
     */
    private void buildCategoryMap(Category parentCategory, Category[] categories, HashMap<String, Category> assortmentMap) {
        for (int i = 0; i < categories.length; i++) {

            // create a lookup backward & forward (down -> up, up -> down) category tree
            if (parentCategory != null) {
                categories[i].setParentId(parentCategory.getCategoryId());
                parentCategory.addChildId(categories[i].getCategoryId());
            }

            if (categories[i].getCategories().length > 0) {
                buildCategoryMap(categories[i], categories[i].getCategories(), assortmentMap);
            }

            //remove the child category relations (for performance)
            categories[i].setCategories(null);
            assortmentMap.put(categories[i].getCategoryId(), categories[i]);
        }

        // add the root category itself
        if (parentCategory != null) {
            // Only the outermost call, whose parent is the synthetic root, adds the root itself.
            // Nested calls add only their children.
            if (parentCategory.getCategoryId().equals("ROOT_CATEGORY")) {
                assortmentMap.put(parentCategory.getCategoryId(), parentCategory);
            }
        }
    }

    public HashMap<String, Category> getAssortmentMap() {
        final Trace trace = PerformanceTracer.newTrace("getAssortmentMap");

        HashMap<String, Category> assortmentHash = getObject("assortmentHash", assortmentMapType);

        // A stored but empty map counts as missing. The fallback is built from the raw resource
        // once per process and cached in the field, but it is never written to the stored map.
        if (assortmentHash == null || assortmentHash.isEmpty()) {

            // fallback
            if (assortmentMap == null) {
                assortmentMap = buildFallbackAssortmentMap();
            }

            assortmentHash = assortmentMap;
        }

        trace.stop();

        return assortmentHash;
    }

    public void setAssortmentMap(HashMap<String, Category> appAssortmentMap) {
        putObject("assortmentHash", appAssortmentMap, assortmentMapType);
    }

    public boolean hasAssortmentMap() {
        // Unlike getAssortmentMap, a stored empty map counts as present here.
        return getObject("assortmentHash", assortmentMapType) != null;
    }

    private HashMap<String, Category> buildFallbackAssortmentMap() {
        HashMap<String, Category> assortmentHash = new HashMap<>();
        Category[] categories = loadAssortmentFromRaw();

        final Trace trace = PerformanceTracer.newTrace("processAssortmentAndGenerateHashMap");
        trace.putAttribute("type", "fallback");

        Category rootCategory = new Category(
                "ROOT_CATEGORY",
                getString(R.string.root_assortment_title),
                null,
                categories
        );

        buildCategoryMap(rootCategory, categories, assortmentHash);

        trace.stop();

        return assortmentHash;
    }

    public void setLoginStatus(int type) {
        setPreference("LOGIN_STATUS", type);
    }

    public int getLoginStatus() {
        return getPreference("LOGIN_STATUS", 0);
    }

    public boolean isLoggedIn() {
        // Login is decided by the stored USER object, not by LOGIN_STATUS.
        return getUser() != null;
    }

    /**
     * Stores the user, then updates the live data and the push manager with "0" or "1". The email
     * hash is sent only for a user with a non-empty hash; a null user leaves the hash sent earlier
     * as it is.
     */
    public void setUser(User user) {
        putObject("USER", user);
        getUserLiveData().a(user);

        PushService pm = getPushManager();
        if (null != pm) {
            pm.setLoggedIn(user == null ? "0" : "1");

            if (null != user && !TextUtils.isEmpty(user.getEmailHash())) {
                pm.setEmailHash(user.getEmailHash());
            }
        }
    }

    public User getUser() {
        return getObject("USER", User.class);
    }

    /**
     * @return returns LiveData Wrapped User Object
     */
    public n<User> getUserLiveData() {
        if (userLiveData == null) {
            userLiveData = new n<>();
            // Seeded from the stored user on first access; later changes arrive through setUser.
            userLiveData.a(getUser());
        }

        return userLiveData;
    }

    public String getInstallationId() {
        String id = getObject("installationId", String.class);

        // An empty stored id counts as missing. A random UUID is made and saved once, so every
        // later call in this or any later launch returns the same id.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            setInstallationId(id);
        }

        return id;
    }

    public void setInstallationId(String installationId) {
        putObject("installationId", installationId);
    }

    public String getUserAgent() {
        // Fills R.string.user_agent with two fixed literals plus the OS release, SDK level,
        // manufacturer and model, then adds "; " and the default WebView user agent.
        String userAgent = getString(
                R.string.user_agent,
                "1.25.1",
                String.valueOf(2018113002),
                Build.VERSION.RELEASE,
                String.valueOf(Build.VERSION.SDK_INT),
                Build.MANUFACTURER,
                Build.MODEL
        );

        return userAgent.concat("; ").concat(getWebViewUserAgent());
    }

    public List<Category> getRootChildCategories() {
        List<Category> childCategoryList = new ArrayList<>();

        // The list follows the root's child id order. An id missing from the map adds a null
        // entry. Each getAssortmentMap call reads the stored object again.
        Object object = getAssortmentMap().get("ROOT_CATEGORY");
        if (null != object && object instanceof Category) {
            Category rootCategory = (Category) object;
            for (String id : rootCategory.getChildIds()) {
                childCategoryList.add(getAssortmentMap().get(id));
            }
        }

        return childCategoryList;
    }

    public void setUserTrackingUid(String userTrackingUid) {
        putObject("USER_TRACKING_UID", userTrackingUid);
    }

    public String getUserTrackingUid() {
        // Java evaluates the default argument first, so resolveUserTrackingUid, with its cookie
        // lookup, runs on every call, even when USER_TRACKING_UID is stored.
        return getObject("USER_TRACKING_UID", String.class, resolveUserTrackingUid());
    }

    /**
     * Returns the customerId of the account, if the user is logged in.
     * If the user is not logged in, the value of the UID cookie is used.
     *
     * @return a user identifier for tracking purposes
     */
    private String resolveUserTrackingUid() {
        User user = getUser();
        String userTrackingUid = "";
        // A logged-in user with a non-empty customer id always takes precedence over the UID
        // cookie.
        if (user != null && !TextUtils.isEmpty(user.getCustomerId())) {
            userTrackingUid = user.getCustomerId();
        } else {
            String url = new FenmeniaUrlHandler(FenmeniaApp.this).getBaseUrl();
            CookieManager cookieManager = CookieManager.getInstance();
            String cookiesString = cookieManager.getCookie(url);

            if (!TextUtils.isEmpty(cookiesString)) {
                // Unlike getCookieForName, any whitespace may follow ";", and a value keeps any
                // "=" after the first: "UID=ab=c" yields "ab=c". With no customer id and no UID
                // cookie the result is "".
                String[] cookies = cookiesString.split(";(\\s)*");
                for (String cookie : cookies) {
                    String[] entry = cookie.split("=", 2);
                    if (entry.length > 1 && entry[0].equals("UID")) {
                        userTrackingUid = entry[1];
                        break;
                    }
                }
            }
        }

        return userTrackingUid;
    }


    public PushService getPushManager() {
        return pushManager;
    }

    public void setPushManager(PushService pushManager) {
        this.pushManager = pushManager;
    }

    public void setReferrer(Uri uri) {
        // A null uri is passed on as a null preference value.
        String uriString = uri != null ? uri.toString() : null;
        setPreference("REFERRER", uriString);
    }

    public String getReferrer() {
        String uriString = getPreference("REFERRER", "");
        if (!TextUtils.isEmpty(uriString)) {
            // The app's own android-app referrer counts as no referrer. An empty or missing
            // preference also returns null.
            if (uriString.equals("android-app://de.fenmenia")) {
                return null;
            }

            // Any other value is parsed and turned back into a string, so callers get Uri's string
            // form.
            Uri uri = Uri.parse(uriString);
            return uri.toString();
        }

        return null;
    }

    public void setSmartlockAutoLogin(boolean enabled) {
        setPreference("SMARTLOCK_AUTO_LOGIN", enabled);
    }

    public boolean isSmartlockAutoLogin() {
        return getPreference("SMARTLOCK_AUTO_LOGIN", false);
    }

    public boolean isLandmarkToastsEnabled() {
        // Defaults to true, so landmark log lines appear until the setting is turned off.
        return getPreference("DEBUG_SETTINGS_LANDMARK_TOASTS", true);
    }

    public int getLoggingType() {
        return getPreference("LOGGING_TYPE", 1);
    }

    public String getWebViewUserAgent() {
        return WebSettings.getDefaultUserAgent(this);
    }

    public void setAdvertisingId(String advertisingId) {
        putObject("ADVERTISING_ID", advertisingId);
    }

    private String getCookieDomainUrl() {

        Uri baseHttps = Uri.parse(getString(R.string.url_base_https));
        String urlScheme = baseHttps.getScheme();

        String host = baseHttps.getHost();
        int index = host.indexOf(".");
        String domain = host.substring(index); // host without its first label, starting with "."

        return urlScheme.concat("://").concat(domain);
    }

    public String getAdjustId() {
        // Adjust.d() is tried first. When it returns null, the ADJUST_ID saved by
        // updateAdvertisingIdCookies is used, which can also be null.
        String adjustId = Adjust.d();
        if (null == adjustId) {
            adjustId = getObject("ADJUST_ID", String.class);
        }

        return adjustId;
    }

    public void setAdjustId(String adjustId) {
        putObject("ADJUST_ID", adjustId);
    }

    public String getAdvertisingId() {
        return getObject("ADVERTISING_ID", String.class);
    }

    public boolean isImageSearchEnabled() {
        // The "imageSearchActive" value from ConfigReader wins; R.bool.image_search_enabled is
        // only its default.
        return ConfigReader.getBoolean(
                this,
                "imageSearchActive",
                getResources().getBoolean(R.bool.image_search_enabled)
        );
    }

    /**
     * Either URI may be null when nothing was saved for the id. Result categories are set only
     * when some were stored under the same id.
     */
    public ImageSearchFragment.ImageSearchState buildImageSearchResult(final String id) {
        ImageSearchResultCategory[] imageResultCategories = getImageResultCategories(id);
        Uri originalImageUri = getOriginalImageUri(id);
        Uri editedImageUri = getEditedImageUri(id);

        ImageSearchFragment.ImageSearchState result = new ImageSearchFragment.ImageSearchState(id, originalImageUri, editedImageUri);

        if (imageResultCategories != null) {
            result.setResultCategories(Arrays.asList(imageResultCategories));
        }

        return result;
    }

    public void saveImageUris(String id, Uri originalImageUri, Uri editedImageUri) {
        // A null URI is skipped, so any value saved earlier for that id and slot stays.
        if (originalImageUri != null) {
            setPreference("EXTRA_IMAGE_URI_ORIGINAL" + id, originalImageUri.toString());
        }

        if (editedImageUri != null) {
            setPreference("EXTRA_IMAGE_URI_EDITED" + id, editedImageUri.toString());
        }
    }

    public String saveImageUriPair(PhotoPicker.Photo photo) {
        // The id is the current time in milliseconds as a string. Two calls in the same
        // millisecond share an id and overwrite each other's URIs.
        String id = String.valueOf(System.currentTimeMillis());

        setOriginalImageUri(id, photo.getOriginalUri());
        setEditedImageUri(id, photo.getEditedUri());

        return id;
    }

    public Uri getEditedImageUri(final String id) {
        // An empty default means a missing key returns null instead of an empty Uri.
        String editedImageUriString = (String) getInstance().getPreference("EXTRA_IMAGE_URI_EDITED" + id, "");

        if (!TextUtils.isEmpty(editedImageUriString)) {
            return Uri.parse(editedImageUriString);
        }

        return null;
    }

    public void setEditedImageUri(final String id, final Uri uri) {
        if (uri != null) {
            setPreference("EXTRA_IMAGE_URI_EDITED" + id, uri.toString());
        }
    }

    public void setOriginalImageUri(final String id, final Uri uri) {
        if (uri != null) {
            setPreference("EXTRA_IMAGE_URI_ORIGINAL" + id, uri.toString());
        }
    }

    public Uri getOriginalImageUri(final String id) {
        String originalImageUriString = (String) getInstance().getPreference("EXTRA_IMAGE_URI_ORIGINAL" + id, "");

        if (!TextUtils.isEmpty(originalImageUriString)) {
            return Uri.parse(originalImageUriString);
        }

        return null;
    }

    public ImageSearchResultCategory[] getImageResultCategories(String id) {
        // Stored per image search id under the prefix plus the id, so each search keeps its own
        // results.
        return getObject("IMAGE_RESULT_CATEGORIES" + id, ImageSearchResultCategory[].class);
    }

    public void setImageResultCategories(ImageSearchResultCategory[] imageResultCategories, String id) {
        putObject("IMAGE_RESULT_CATEGORIES" + id, imageResultCategories);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void markImageSearchUsed() {
        setPreference("IMAGE_SEARCH_USED", true);
    }

    public boolean isImageSearchUsed() {
        return getPreference("IMAGE_SEARCH_USED", false);
    }

    public void fetchApiConfiguration(final TaskCallback callback) {
        new ApiRequestFactory().getConfiguration(
                new HttpCallback<ApiConfiguration[]>() {
                    @Override
                    public void done(int statusCode, ApiConfiguration[] response, Throwable error) {
                        // The callback runs before the status is checked, so callers continue even
                        // after a failed request.
                        if (callback != null) {
                            callback.execute();
                        }

                        response = TextNormalizer.normalize(response, new ApiConfiguration[0]);

                        if (HttpStatus.isSuccessful(statusCode)) {
                            boolean isVersionSupported = true;

                            // Supported unless a supported-versions entry lists no "1.0". Example:
                            // ["0.9","1.0"] stays supported, ["2.0"] does not, and an empty list
                            // leaves it true. With several matching entries, the last one decides.
                            for (ApiConfiguration configuration : response) {
                                if (configuration.getKey().equals(getString(R.string.api_configuration_key_supported_versions))) {
                                    String[] values = configuration.getValue();

                                    for (String value : values) {
                                        if (value.equals("1.0")) {
                                            isVersionSupported = true;
                                            break;
                                        }
                                        isVersionSupported = false;
                                    }
                                }
                            }

                            if (!isVersionSupported) {
                                Intent intent = new Intent(FenmeniaApp.getInstance(), UpdateActivity.class);
                                intent.putExtra("force_update", true);
                                // NEW_TASK is needed because the activity starts from the
                                // application, and CLEAR_TASK removes the current task so the app
                                // cannot be used past the update screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                }
        );
    }

    public void setVersionRatingShown(String versionName) {
        putObject("VERSION_RATING_WAS_SHOWN_LAST", versionName);
    }

    public String getVersionRatingShown() {
        // Returns "0.0.0" when no version was saved.
        return getObject("VERSION_RATING_WAS_SHOWN_LAST", String.class, "0.0.0");
    }

    public int getImageSearchNewsVersion() {
        return getPreference("DID_SHOW_IMAGE_SEARCH_UPDATE_NEWS_AT_VERSION", 0);
    }

    public void markImageSearchNewsShown() {
        // Saves the same literal that isImageSearchNewsVersion compares against, so after this
        // call shouldShowUpdateNews returns false.
        setPreference("DID_SHOW_IMAGE_SEARCH_UPDATE_NEWS_AT_VERSION", 2018113002);
    }

    public boolean shouldShowUpdateNews() {
        // All three must hold: image search on and never used, an updated launch with the news not
        // yet marked shown, and "updateNewsEnabled", which defaults to false. A first start is not
        // an update, so fresh installs never see it.
        boolean isImageSearchEnabledAndNotUsed = isImageSearchEnabled() && !isImageSearchUsed();
        boolean isSpecifiedVersion = !isImageSearchNewsVersion() && isAppUpdated();
        boolean isNewsEnabled = ConfigReader.getBoolean(this, "updateNewsEnabled", false);

        return isImageSearchEnabledAndNotUsed && isSpecifiedVersion && isNewsEnabled;
    }

    private boolean isImageSearchNewsVersion() {
        return getImageSearchNewsVersion() == 2018113002;
    }

    /**
     * Get the server language code for the specified locale.
     *
     * @param locale The locale to make a language code for.
     */
    public String getLanguageCodeForLocale(Locale locale) {

        String languageCode = null;
        String[] languageCodes = getResources().getStringArray(R.array.language_codes);

        // Codes such as "de-AT" become Locale("de","AT"), whose toString is "de_AT". A full match
        // returns at once. A code with no country is remembered when the language matches, and the
        // last such code wins.
        for (int i = 0; i < languageCodes.length; i++) {

            String[] languageComponents = languageCodes[i].split("-");
            Locale languageLocale;

            if (languageComponents.length == 2) {
                languageLocale = new Locale(languageComponents[0], languageComponents[1]);
            } else {
                languageLocale = new Locale(languageComponents[0]);
            }

            // try full match first
            if (locale.toString().equals(languageLocale.toString())) {
                return languageCodes[i];
            }

            // try only language match if the code has no country
            if (TextUtils.isEmpty(languageLocale.getCountry()) && locale.getLanguage().equals(languageLocale.getLanguage())) {
                languageCode = languageCodes[i];
            }
        }

        // Example: codes ["de-DE","fr"] with locale fr_CH give "fr"; locale it_IT matches nothing
        // and falls back to "de-DE". An empty array throws ArrayIndexOutOfBoundsException.
        if (TextUtils.isEmpty(languageCode)) {
            languageCode = languageCodes[0];
        }

        return languageCode;
    }

    public void setShortcuts(FenmeniaShortcutManager.Shortcut[] shortcuts) {
        putObject("SHORTCUTS", shortcuts);
    }

    public FenmeniaShortcutManager.Shortcut[] resetShortcuts() {
        // Despite the name, nothing is saved: the stored SHORTCUTS are returned when present, and
        // these four defaults otherwise.
        FenmeniaShortcutManager.Shortcut[] defaultShortcuts = new FenmeniaShortcutManager.Shortcut[]{
                new FenmeniaShortcutManager.Shortcut(
                        getString(R.string.shortcut_search_id),
                        5,
                        "",
                        "",
                        0
                ),
                new FenmeniaShortcutManager.Shortcut(
                        getString(R.string.shortcut_wishlist_id),
                        2,
                        "",
                        "",
                        0
                ),
                new FenmeniaShortcutManager.Shortcut(
                        getString(R.string.shortcut_cart_id),
                        2,
                        "",
                        "",
                        0
                ),
                new FenmeniaShortcutManager.Shortcut(
                        getString(R.string.shortcut_account_id),
                        0,
                        "",
                        "",
                        0
                )
        };

        return getObject("SHORTCUTS", FenmeniaShortcutManager.Shortcut[].class, defaultShortcuts);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The A4S process skipped all setup, so it skips this handling too.
        if (A4S.isInA4SProcess(this)) {
            return;
        }

        // Reapplies the saved app locale before the base class sees the new configuration, so a
        // system change does not replace the chosen language.
        LocaleNames.applyLocale(getLocale(), this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        if (A4S.isInA4SProcess(this)) {
            return;
        }

        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        if (A4S.isInA4SProcess(this)) {
            return;
        }

        super.onTerminate();
    }

    public boolean isLegacyMode() {
        // Always false in this class.
        return false;
    }

    /**
     * Completion callback with no arguments, used by fetchApiConfiguration and trackLandmarkEvent.
     */
    public interface TaskCallback {
        public void execute();
    }

    /**
     * Chosen in onApplicationInfoLoaded by comparing the stored and current version codes.
     */
    public enum LaunchState {
        FIRST_START, UPDATED, DEFAULT
    }

    /**
     * Forwards activity resume and pause events to Adjust for session tracking.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
        }

        /**
         * Registered in initAdjust after Adjust.onCreate. Resume calls Adjust.b() and pause calls
         * Adjust.c(); the other events do nothing.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.b();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.c();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
