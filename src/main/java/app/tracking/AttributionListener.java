/*
 * Logs each Adjust attribution change, then asks Adjust for the Google advertising ID with an
 * AdjustInitializer2 callback built from that attribution and the stored context, config and
 * tracker, which sends the initialization event and sets the adid cookie.
 */
package app.tracking;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.ralnenix.ogkit.tracking.api.TrackingService;

import environment.EnvironmentRepository;
import app.logging.AppLogger;

/**
 * Listens for attribution changes from the Adjust SDK and forwards corresponding tracking events.
 */
public final class AttributionListener implements OnAttributionChangedListener {

    public final Context               context;
    public final TrackingService       tracker;
    public final EnvironmentRepository config;

    public AttributionListener(Context context, TrackingService tracker, EnvironmentRepository config) {
        this.context = context;
        this.tracker = tracker;
        this.config  = config;
    }


    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        AppLogger.INSTANCE.info("Adjust attribution changed: " + attribution);
        // The SDK call gets the application context; the stored context goes into the callback for
        // its OAID lookup.
        Adjust.getGoogleAdId(context.getApplicationContext(), new AdjustInitializer2(context, attribution, config, tracker));
    }

}
