package app.tracking;

import android.content.Context;
import android.webkit.CookieManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.OnDeviceIdsRead;
import com.adjust.sdk.oaid.Util;
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent;
import com.ralnenix.ogkit.tracking.api.TrackingService;

import java.util.LinkedHashMap;
import java.util.Map;

import environment.EnvironmentRepository;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Simple helper class to be able to provide a class implementing the {@link OnDeviceIdsRead}
 * interface with constructor arguments.
 */
public final class AdjustInitializer2 implements OnDeviceIdsRead {

    /** The application's context */
    public final Context context;

    /** A reference to the TrackingService */
    public final TrackingService tracker;

    /** The current {@link AdjustAttribution} instance */
    public final AdjustAttribution attribution;

    /** A reference to the current configuration */
    public final EnvironmentRepository config;

    /**
     * Creates AdjustInitializer2 that can be used as an argument for
     * {@link Adjust#getGoogleAdId(Context, OnDeviceIdsRead)}
     *
     * @param context    the Android application's {@link Context}
     * @param attribution  the current Adjust attribution
     * @param config       the environment settings
     * @param tracker      the TrackingService to use for sending tracking events */
    public AdjustInitializer2(Context context, AdjustAttribution attribution, EnvironmentRepository config, TrackingService tracker) {
        this.context     = context;
        this.tracker     = tracker;
        this.attribution = attribution;
        this.config      = config;
    }

    @Override
    public void onGoogleAdIdRead(String googleAdId) {
        // The fallback event fires only when the Google ad id and the OAID are both absent. The
        // adjustInitialization event below is still sent either way, with gaid empty.
        if (googleAdId == null) {
            /*
             * Reports when no advertising identifier could be found at all,
             * not even an OAID.
             */
            Map<String, String> idsRead = Util.getOaidParameters(context, AdjustFactory.getLogger());
            // A null parameter map counts the same as a map without an "oaid" entry.
            String identifier = idsRead != null ? idsRead.get("oaid") : null;
            if (identifier == null) {
                tracker.trackEvent(new GenericTrackingEvent("no_tracking_id_found"));
            }
        }

        Map<String, String> attributionInfo = MapsKt.mapOf(
                new Pair<>("trackerToken", attribution.trackerToken),
                new Pair<>("trackerName", attribution.trackerName),
                new Pair<>("network", attribution.network),
                new Pair<>("campaign", attribution.campaign),
                new Pair<>("adgroup", attribution.adgroup),
                new Pair<>("creative", attribution.creative),
                new Pair<>("clickLabel", attribution.clickLabel),
                new Pair<>("adid", attribution.adid),
                new Pair<>("gaid", googleAdId));
        // Missing values are sent as empty strings
        Map<String, String> trackingInfo = new LinkedHashMap<>(MapsKt.mapCapacity(attributionInfo.size()));
        // Nulls become "" so every key is always present. The insertion order of attributionInfo
        // carries over into the LinkedHashMap.
        for (Map.Entry<String, String> entry : attributionInfo.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }
            trackingInfo.put(entry.getKey(), value);
        }
        tracker.trackEvent(new GenericTrackingEvent("adjustInitialization", trackingInfo));
        // Runs after the event on every callback. So a later attribution change rewrites the
        // cookie too.
        setAdjustIdAsCookie();
    }

    /**
     * Sets a cookie for the adid in the environment's baseURL
     */
    private void setAdjustIdAsCookie() {
        // The adid comes from Adjust itself at this moment, not from attribution.adid.
        final String cookie = "adid=" + Adjust.getAdid();
        // The base URL is read from the current environment on each call, so an environment switch
        // is followed.
        String baseUrl = config.getEnvironment().getBaseUrl();
        CookieManager.getInstance().setCookie(baseUrl, cookie);
    }
}
