/*
 * Builds the shop's page, legal, checkout and API URLs by joining base-URL string resources with
 * path resources from the held Context, and classifies URLs by host, path segment or pattern. Most
 * page URLs start from the secure base, account and login from the plain base, and API URLs from a
 * separate API base. Host checks run against per-language string arrays referenced from one typed
 * array and yield the matching language indexes. Static helpers compare URLs while ignoring the
 * query, and open a URL in another app through a chooser that leaves this app out.
 */
package de.fenmenia.app.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import de.fenmenia.R;

import java.util.ArrayList;
import java.util.List;

public class UrlHandler {

    /**
     * Every getter reads its strings through this context at call time, so after setContext later
     * results come from the new context's resources.
     */
    private Context context;

    public UrlHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public String getBaseUrl() {
        return getContext().getString(R.string.url_base);
    }

    /**
     * Plain concatenation adds no slash, so the path resource must bring any separator the base
     * lacks.
     */
    public String getShopUrl() {
        return getSecureBaseUrl().concat(getContext().getString(R.string.url_shop));
    }

    public String getWishlistUrl() {
        return getSecureBaseUrl().concat(getContext().getString(R.string.url_wishlist));
    }

    public String getCartUrl() {
        return getSecureBaseUrl().concat(getContext().getString(R.string.url_cart));
    }

    public String getLogoutUrl() {
        return getSecureBaseUrl().concat(getContext().getString(R.string.url_logout));
    }

    public String getContactUrl() {
        return getSecureBaseUrl().concat(getContext().getString(R.string.url_contact));
    }

    public String getServiceUrl() {
        return getSecureBaseUrl().concat(getContext().getString(R.string.url_service));
    }

    public String getAGBUrl() {
        return getFullUrl(getSecureBaseUrl(), R.string.url_agb);
    }

    public String getImprintUrl() {
        return getFullUrl(getSecureBaseUrl(), R.string.url_imprint);
    }

    public String getPrivacyUrl() {
        return getFullUrl(getSecureBaseUrl(), R.string.url_privacy);
    }

    /**
     * An empty path resource yields "" rather than the bare secure base, so callers can spot an
     * unconfigured page with TextUtils.isEmpty; otherwise the result is the secure base followed
     * by the resource text.
     */
    private String getFullUrl(String baseUrl, int urlResId) {
        String url = getContext().getString(urlResId);
        return !TextUtils.isEmpty(url) ? getSecureBaseUrl().concat(url) : "";
    }

    public String getRawAGBUrl() {
        return getRawFileUrl(R.raw.agb).concat(".html");
    }

    public String getRawImprintUrl() {
        return getRawFileUrl(R.raw.imprint).concat(".html");
    }

    public String getRawPrivacyUrl() {
        return getRawFileUrl(R.raw.privacy).concat(".html");
    }

    private String getRawFileUrl(int rawFileId) {
        return "file:///android_res/"
            + getContext().getResources().getResourceTypeName(rawFileId)
            + "/"
            + getContext().getResources().getResourceEntryName(rawFileId);
    }

    public String getMyAccountUrl() {
        return getBaseUrl().concat(getContext().getString(R.string.url_my_account));
    }

    /**
     * The resource may hold an absolute http(s) URL, used unchanged, or a relative path, which is
     * prefixed with the secure base.
     */
    public String getHistoryUrl() {
        String url = getContext().getString(R.string.url_order_history);

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = getSecureBaseUrl().concat(url);
        }
        return url;
    }

    public String getLoginUrl() {
        return getBaseUrl().concat(getContext().getString(R.string.url_login));
    }

    public String getSecureMyAccountUrl() {
        String url = getContext().getString(R.string.url_my_account);

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return getSecureBaseUrl().concat(url);
        }
        return url;
    }

    public String getSecureBaseUrl() {
        return getContext().getString(R.string.url_base_https);
    }

    public String getSecureLoginUrl() {
        return getSecureBaseUrl().concat(getContext().getString(R.string.url_login));
    }

    /**
     * The search format resource takes the query parameter name and the query as its two
     * arguments; the no-argument overload passes "" for the empty search page.
     */
    public String getSearchUrl(String query) {
        return getSecureBaseUrl().concat(
            getContext().getString(R.string.url_search,
                getContext().getString(R.string.url_search_query_parameter),
                query));
    }

    public String getSearchUrl() {
        return getSearchUrl("");
    }

    public String getCategoryUrl(String categoryUrl) {
        return getSecureBaseUrl().concat(categoryUrl);
    }

    public String getCheckoutUrl() {
        return getSecureBaseUrl().concat(getContext().getString(R.string.url_checkout));
    }

    public String getLastCheckCheckoutUrl() {
        return getSecureBaseUrl().concat(getContext().getString(R.string.url_check_checkout));
    }

    public String getCheckoutFinishedUrl() {
        return getSecureBaseUrl().concat(getContext().getString(R.string.url_finished_checkout));
    }

    public static boolean matchesUrlIgnoreQueryParam(String cleanUrl, String urlWithQueryParams) {
        boolean result = false;
        Uri cleanUri;
        Uri queryUri;

        try {
            cleanUri = Uri.parse(cleanUrl);
            queryUri = Uri.parse(urlWithQueryParams);
        } catch (NullPointerException e) {
            return result;
        }

        if (cleanUri.getHost().equalsIgnoreCase(queryUri.getHost())
            && cleanUri.getPath().equals(queryUri.getPath())) {
            result = true;
        }

        return result;
    }

    /**
     * Stops at the first matching entry; an empty array gives false.
     */
    public static boolean matchesUrlIgnoreQueryParam(String[] cleanUrl, String urlWithQueryParams) {
        boolean result = false;

        for (String url : cleanUrl) {
            if (matchesUrlIgnoreQueryParam(url, urlWithQueryParams)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public boolean isCategoryOrProductUrl(String urlWithQueryParams) {
        return
            isCategoryUrl(urlWithQueryParams)
            || isProductUrl(urlWithQueryParams);
    }

    /**
     * Tests for a whole path segment equal to the category key resource, so the key inside a
     * longer segment or in the query does not count.
     */
    public boolean isCategoryUrl(String urlWithQueryParams) {
        Uri uri = Uri.parse(urlWithQueryParams);

        return uri.getPathSegments().contains(getContext().getString(R.string.url_category_key));
    }

    public boolean isProductUrl(String urlWithQueryParams) {
        Uri uri = Uri.parse(urlWithQueryParams);

        return uri.getPathSegments().contains(getContext().getString(R.string.url_product_key));
    }

    /**
     * Anything that is not a product page counts as top level, including category pages and URLs
     * outside the shop.
     */
    public boolean isTopLevelUrl(String currentUrl) {
        return !isProductUrl(currentUrl);
    }



    /**
     * API urls
     */

    public String getApiBaseUrl() {
        return getContext().getString(R.string.url_base_api);
    }

    public String getApiConfigurationUrl(String config) {
        return getApiBaseUrl().concat(
            getContext().getString(R.string.url_api_configuration, config));
    }

    public String getApiAssortmentUrl() {
        return getApiBaseUrl().concat(getContext().getString(R.string.url_api_assortment));
    }

    public String getApiSearchSuggestionUrl(String query) {
        return getApiBaseUrl().concat(
            getContext().getString(R.string.url_api_search_suggestion,
                query));
    }

    public String getApiBadgesUrl() {
        return getApiBaseUrl().concat(getContext().getString(R.string.url_api_badges));
    }

    public String getWakeUpUrl() {
        return getApiBaseUrl().concat(getContext().getString(R.string.url_api_wake_up_call));
    }

    public String getApiUserUrl() {
        return getApiBaseUrl().concat(getContext().getString(R.string.url_api_user));
    }

    public String getApiSupportedVersionsUrl() {
        return getApiConfigurationUrl(
            getContext().getString(R.string.api_configuration_key_supported_versions));
    }

    /**
     * Guarantees a trailing slash: a result ending ".../checkout" becomes ".../checkout/", while
     * one already ending in "/" is left alone.
     */
    public String getApiTrackingLandmarkUrl(String landmarkName) {
        String url = getApiBaseUrl().concat(
            getContext().getString(R.string.url_api_tracking_landmark,
                landmarkName));

        return url.endsWith("/") ? url : url.concat("/");
    }

    public String getRegisterUrl() {
        return getSecureBaseUrl().concat(getContext().getString(R.string.url_register));
    }

    public String getLightRegisterUrl() {
        return getSecureBaseUrl().concat(getContext().getString(R.string.url_lightweight_register));
    }

    /**
     * Only the parsed host is compared, so a URL without a host, such as a relative path, never
     * matches. Hosts must match whole, ignoring case, so a subdomain of a listed host is rejected.
     */
    private boolean isUrlInValidHostName(String url, String[] validHostNames) {

        boolean result = false;
        String host = Uri.parse(url).getHost();

        if (host != null) {
            for (String validHost : validHostNames) {
                if (host.equalsIgnoreCase(validHost)) {
                    return true;
                }
            }
        }
        return result;
    }

    public boolean isValidHostName(String url) {
        return findMatchingLanguageIndexForUrl(url).size() > 0;
    }

    /**
     * Each typed-array index references one language's string array of allowed hosts; every index
     * whose list holds the URL's host is stored with key and value both equal to the index. The
     * typed array is recycled once read. An empty result means no language accepts the host.
     */
    public SparseIntArray findMatchingLanguageIndexForUrl(String url) {
        SparseIntArray indexes = new SparseIntArray();

        TypedArray typedArray = getContext().getResources().obtainTypedArray(R.array.language_valid_hostnames);

        for (int i = 0; i < typedArray.length(); i++) {
            String[] language_valid_hostnames = getContext().getResources().getStringArray(typedArray.getResourceId(i, 0));

            if (isUrlInValidHostName(url, language_valid_hostnames)) {
                indexes.append(i, i);
            }
        }

        typedArray.recycle();

        return indexes;
    }

    public String getFacebookGraphApiUrl() {
        return "https://graph.facebook.com/v2.6/YOUR_FACEBOOK_APP_ID/activities";
    }

    /**
     * Finds every activity that can VIEW the URL and builds an explicit intent for each one
     * outside this app's package. The first becomes the chooser's main target and the rest go in
     * as EXTRA_INITIAL_INTENTS. If none remain, the plain implicit intent is started instead; an
     * ActivityNotFoundException from starting ends the call quietly.
     */
    public static void openExternal(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        final List<ResolveInfo> activites = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        final List<Intent> filteredIntents = new ArrayList<>(activites.size());

        Intent tmp;
        for (int i = activites.size() - 1; i >= 0; i--) {
            if (!activites.get(i).activityInfo.packageName.equals(context.getPackageName())) {
                tmp = new Intent();
                tmp.setComponent(new ComponentName(activites.get(i).activityInfo.packageName, activites.get(i).activityInfo.name));
                tmp.setAction(Intent.ACTION_VIEW);
                tmp.setData(Uri.parse(url));
                tmp.setPackage(activites.get(i).activityInfo.packageName);

                filteredIntents.add(tmp);
            }
        }
        if (filteredIntents.size() > 0) {
            intent = Intent.createChooser(filteredIntents.remove(0), null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, filteredIntents.toArray(new Parcelable[filteredIntents.size()]));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public boolean isUrlBlackListed(String url) {
        // fileadmin file types like pdf
        return url.contains("/fileadmin/")
                || url.endsWith(".pdf")
                || url.matches("https://www\\.paypal\\.com/.*webapps/mpp/.*");
    }

    public String[] getSpecialMyAccountUrl() {
        return getContext().getResources().getStringArray(R.array.url_special_my_account);
    }
}
