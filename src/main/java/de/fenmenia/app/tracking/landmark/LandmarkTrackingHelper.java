/*
 * Builds string maps of tracking attributes and passes them to FenmeniaApp.trackLandmarkEvent
 * under a landmark name. Every map starts with the user tracking uid, then gets click or category
 * attributes. The keys and most values come from string resources. It also turns a Locale into the
 * country code used for tracking.
 */
package de.fenmenia.app.tracking.landmark;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import de.fenmenia.R;
import de.fenmenia.app.FenmeniaApp;
import de.fenmenia.app.model.Category;

import java.util.HashMap;
import java.util.Locale;

public class LandmarkTrackingHelper {

    /**
     * The uid is put first, so a trackEvent pair with the same key overwrites it.
     */
    private static void injectDefaultParamsIntoMap(Context context, HashMap<String, String> eventsMap) {
        eventsMap.put(context.getString(R.string.tracking_event_attribute_uid), FenmeniaApp.getInstance().getUserTrackingUid());
    }

    public static void trackMainMenuClick(Context context, int elementId) {
        HashMap<String, String> map = new HashMap<>();
        injectDefaultParamsIntoMap(context, map);
        // An id that matches no case still sends an event under the user-interface landmark,
        // carrying only the uid.
        switch (elementId) {
            case R.id.drawer_item_home:
                map.put(context.getString(R.string.tracking_event_attribute_click), context.getString(R.string.tracking_event_value_home));
                break;
            case R.id.drawer_item_wishlist:
                map.put(context.getString(R.string.tracking_event_attribute_click), context.getString(R.string.tracking_event_value_wishlist));
                break;
            case R.id.drawer_item_cart:
                map.put(context.getString(R.string.tracking_event_attribute_click), context.getString(R.string.tracking_event_value_cart));
                break;
            case R.id.drawer_item_my_fenmenia:
                map.put(context.getString(R.string.tracking_event_attribute_click), context.getString(R.string.tracking_event_value_my_fenmenia));
                break;
            // For the header, the click value depends on the login state at the moment of the
            // click.
            case R.id.navigation_header_container:
                if (FenmeniaApp.getInstance().isUserLoggedIn()) {
                    map.put(context.getString(R.string.tracking_event_attribute_click), context.getString(R.string.tracking_event_value_login));
                } else {
                    map.put(context.getString(R.string.tracking_event_attribute_click), context.getString(R.string.tracking_event_value_header));
                }
                break;
        }
        FenmeniaApp.getInstance().trackLandmarkEvent(context.getString(R.string.tracking_landmark_name_userinterface), map);
    }

    public static void trackCategoryClick(Context context, Category category) {
        // This sends two attributes besides the uid: the category click value and the category's
        // id.
        trackEvent(context, context.getString(R.string.tracking_landmark_name_userinterface),
                Pair.create(context.getString(R.string.tracking_event_attribute_click), context.getString(R.string.tracking_event_value_category)),
                Pair.create(context.getString(R.string.tracking_event_attribute_category_id), category.getCategoryId()));
    }

    public static void trackNativeClickEvent(Context context, String clickValue) {
        trackEvent(context, context.getString(R.string.tracking_landmark_name_userinterface),
                context.getString(R.string.tracking_event_attribute_click),
                clickValue);
    }

    public static void trackEvent(Context context, String landmark, String event, String eventValue) {
        trackEvent(context, landmark, Pair.create(event, eventValue));
    }

    @SafeVarargs
    public static void trackEvent(Context context, String landmark, Pair<String, String>... pairs) {
        HashMap<String, String> map = new HashMap<>();
        injectDefaultParamsIntoMap(context, map);
        for (Pair<String, String> pair : pairs) {
            map.put(pair.first, pair.second);
        }
        FenmeniaApp.getInstance().trackLandmarkEvent(landmark, map);
    }


    /**
     * Examples: de_CH gives DCH, fr_CH gives FCH and it_CH stays CH; nl_BE gives BE-NL and fr_BE
     * gives BE-FR; de_DE gives DE.
     */
    public static String getCountryCodeForTrackingFromLocale(Locale locale) {
        String country = locale.getCountry().toUpperCase();
        if (!TextUtils.isEmpty(country)) {
            if (country.equals("CH")) {
                if (locale.getLanguage().equals("de")) {
                    country = "DCH";
                } else if (locale.getLanguage().equals("fr")) {
                    country = "FCH";
                }
            } else if (country.equals("BE")) {
                if (locale.getLanguage().equals("nl")) {
                    country = "BE-NL";
                } else if (locale.getLanguage().equals("fr")) {
                    country = "BE-FR";
                }
            }
        } else {
            // A locale with no country uses its upper-cased language instead, for example a locale
            // of language "de" alone gives DE.
            country = locale.getLanguage().toUpperCase();
        }
        return country;
    }
}
