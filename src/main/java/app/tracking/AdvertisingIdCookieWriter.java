package app.tracking;

import android.webkit.CookieManager;

import com.adjust.sdk.OnDeviceIdsRead;

import environment.Environment;

/**
 * Simple helper class to be able to provide a class implementing the {@link OnDeviceIdsRead}
 * interface with constructor arguments.
 */
public final class AdvertisingIdCookieWriter implements OnDeviceIdsRead {

    /** The {@link CookieManager} to store cookies with */
    public final CookieManager cookieManager;

    /** A reference to the current settings */
    public final Environment settings;

    /**
     * Creates AdvertisingIdCookieWriter that can be used as an argument for
     * {@link com.adjust.sdk.Adjust#getGoogleAdId(android.content.Context, OnDeviceIdsRead)}
     *
     * @param cookieManager the CookieManager to store the cookie with
     * @param settings      the current environment's settings
     */
    public AdvertisingIdCookieWriter(CookieManager cookieManager, Environment settings) {
        this.cookieManager = cookieManager;
        this.settings      = settings;
    }

    @Override
    public void onGoogleAdIdRead(String googleAdId) {
        // With no ad id, nothing is written, and any advertisingId cookie already stored stays
        // unchanged.
        if (googleAdId != null) {
            // Uses the baseUrl of the Environment given at construction, even if the active
            // environment changes later.
            cookieManager.setCookie(settings.getBaseUrl(), "advertisingId=" + googleAdId);
        }
    }
}
