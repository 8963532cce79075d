/*
 * Implements the BaseApi operations against the app's JSON HTTP API. Every public method builds a
 * request for a URL taken from the shared UrlHandler and passes it to one of four verb helpers.
 * Each helper stamps the common headers and hands the request to the single shared HttpClient
 * asynchronously, returning its HttpTask. The caller's callback is wrapped in a
 * JsonAPIResponseHandler set up with a JSON key and a result class. The client and the URL handler
 * are both created lazily on first use and then reused by every call.
 */
package de.fenmenia.app.api;

import de.elvivio.http.APIResultHandler;
import de.elvivio.http.HttpClient;
import de.elvivio.http.HttpRequest;
import de.elvivio.http.HttpTask;
import de.elvivio.http.HttpWriteRequest;
import de.elvivio.http.JsonAPIResponseHandler;
import de.elvivio.http.entity.HttpEntityBuilder;
import de.elvivio.json.JsonUtils;
import de.fenmenia.app.FenmeniaApp;
import de.fenmenia.app.model.ApiConfiguration;
import de.fenmenia.app.model.Category;
import de.fenmenia.app.model.CustomerBadges;
import de.fenmenia.app.model.User;
import de.fenmenia.app.utils.UrlHandler;

import java.util.HashMap;

public class ApiCalls extends BaseApi {

    /**
     * Accept value forced onto every request by prepareAPIRequest.
     */
    private static final String API_ACCEPT = "application/json";
    /**
     * Process-wide singletons, created on first access under the class lock and never replaced
     * afterwards.
     */
    private static HttpClient _client = null;
    private static UrlHandler _urlHandler = null;

    /**
     * The first caller builds the client with a JSON default content type, a 30000 ms read timeout
     * and a 1000 ms connect timeout; synchronized stops two concurrent first calls from each
     * building a client.
     */
    public static synchronized HttpClient getApiClient() {
        if (_client == null) {
            _client = new HttpClient(null);
            _client.setDefaultContentType("application/json;charset=UTF-8");

            _client.setReadTimeout(30000);
            _client.setConnectTimeout(1000);
        }
        return _client;
    }

    /**
     * Same lazy pattern. FenmeniaApp.getInstance() must already return the application here.
     */
    public static synchronized UrlHandler getUrlHandler() {
        if(_urlHandler == null) {
            _urlHandler = new UrlHandler(FenmeniaApp.getInstance());
        }

        return _urlHandler;
    }


    /**
     * Mutates the request in place: it creates the header map only when absent, so headers the
     * caller set survive, then writes four headers, replacing any caller value under the same
     * name.
     */
    private static void prepareAPIRequest(HttpRequest request) {
        request.accept = API_ACCEPT;
        if (request.headers == null) {
            request.headers = new HashMap<String, String>();
        }
        request.headers.put("User-Agent", FenmeniaApp.getInstance().getUserAgent());
        request.headers.put("API-Version", "1.0");
        request.headers.put("Installation-Id", FenmeniaApp.getInstance().getInstallationId());
        request.headers.put("Accept-Encoding", "gzip");
    }

    /**
     * The four helpers differ only in the client verb; each prepares the request before handing it
     * over, so every verb carries the same headers.
     */
    private static <T> HttpTask doAPIGetCall(HttpRequest request, String jsonKey,
                                             Class<T> clazz, APIResultHandler<T> callback) {
        prepareAPIRequest(request);
        return getApiClient().asyncGet(request,
                new JsonAPIResponseHandler<T>(jsonKey, clazz, callback));
    }

    private static <T> HttpTask doAPIPutCall(HttpWriteRequest request, String jsonKey,
                                             Class<T> clazz, APIResultHandler<T> callback) {
        prepareAPIRequest(request);
        return getApiClient().asyncPut(request,
                new JsonAPIResponseHandler<T>(jsonKey, clazz, callback));
    }

    private static <T> HttpTask doAPIDeleteCall(HttpRequest request, String jsonKey,
                                             Class<T> clazz, APIResultHandler<T> callback) {
        prepareAPIRequest(request);
        return getApiClient().asyncDelete(request,
                new JsonAPIResponseHandler<>(jsonKey, clazz, callback));
    }

    private static <T> HttpTask doAPIPostCall(HttpWriteRequest request,
                                              String jsonKey, Class<T> clazz, APIResultHandler<T> callback) {
        prepareAPIRequest(request);
        return getApiClient().asyncPost(request,
                new JsonAPIResponseHandler<T>(jsonKey, clazz, callback));
    }

    @Override
    public HttpTask doLogoutCall(APIResultHandler<Void> callback) {
        HttpRequest request = new HttpRequest(getUrlHandler().getLogoutUrl());
        return doAPIGetCall(request, null, Void.class, callback);
    }

    @Override
    public HttpTask doWakeUpCall(APIResultHandler<Boolean> callback) {
        HttpRequest request = new HttpRequest(getUrlHandler().getWakeUpUrl());
        // The key string is passed to the response handler exactly as spelled.
        return doAPIGetCall(request, "syncSuccessfull", Boolean.class, callback);
    }

    @Override
    public HttpTask getAssortment(APIResultHandler<Category[]> callback) {
        HttpRequest request = new HttpRequest(getUrlHandler().getApiAssortmentUrl());
        return doAPIGetCall(request, "categories", Category[].class, callback);
    }

    @Override
    public HttpTask putTrackingLandmark(Object landmarkBody, APIResultHandler<Void> callback,
                                        String landmarkId) {
        HttpWriteRequest request = new HttpWriteRequest(getUrlHandler().getApiTrackingLandmarkUrl(landmarkId));
        // The landmark object is serialized to JSON with JsonUtils and becomes the PUT body; the
        // target URL is built per landmarkId.
        request.entity = new HttpEntityBuilder().setContent(JsonUtils.createFrom(landmarkBody))
                .setContentType("application/json;charset=UTF-8").build();

        return doAPIPutCall(request, null, Void.class, callback);
    }

    @Override
    public HttpTask getSearchSuggestions(APIResultHandler<String[]> callback, String searchTerm) {
        // The search term reaches the server only through the URL the handler builds from it.
        HttpRequest request = new HttpRequest(getUrlHandler().getApiSearchSuggestionUrl(searchTerm));
        return doAPIGetCall(request, "suggestions", String[].class, callback);
    }

    @Override
    public HttpTask getShoppingBadges(APIResultHandler<CustomerBadges> callback) {
        HttpRequest request = new HttpRequest(getUrlHandler().getApiBadgesUrl());
        return doAPIGetCall(request, "customerBadgesResource", CustomerBadges.class, callback);
    }

    @Override
    public HttpTask getUser(APIResultHandler<User> callback) {
        HttpRequest request = new HttpRequest(getUrlHandler().getApiUserUrl());
        return doAPIGetCall(request, "customerLoginResource", User.class, callback);
    }

    @Override
    public HttpTask getSupportedAPIVersions(APIResultHandler<ApiConfiguration[]> callback) {
        HttpRequest request = new HttpRequest(getUrlHandler().getApiSupportedVersionsUrl());
        return doAPIGetCall(request, "dynamicConfigurationResource", ApiConfiguration[].class, callback);
    }

    @Override
    public HttpTask postFacebookID(APIResultHandler<Void> callback,
                                   boolean advertiserTrackingEnabled,
                                   boolean applicationTrackingEnabled,
                                   String advertiserId,
                                   String eventName) {
        // Unlike the other calls, this one posts a form-encoded body, not JSON, to the graph API
        // URL from the handler. It still goes through prepareAPIRequest, so it also gets the JSON
        // accept type and the app headers.
        HttpWriteRequest request = new HttpWriteRequest(getUrlHandler().getFacebookGraphApiUrl());
        // Booleans become 1 or 0, and both strings are inserted as given. For true, false,
        // advertiser id a1 and event open, the body is
        // event=CUSTOM_APP_EVENTS&advertiser_tracking_enabled=1&application_tracking_enabled=0&advertiser_id=a1&custom_events=[{'_eventName':'open'}].
        request.entity = new HttpEntityBuilder().setContent(String.format(
                "event=CUSTOM_APP_EVENTS" +
                        "&advertiser_tracking_enabled=%1$d" +
                        "&application_tracking_enabled=%2$d" +
                        "&advertiser_id=%3$s" +
                        "&custom_events=[{'_eventName':'%4$s'}]",
                advertiserTrackingEnabled ? 1 : 0,
                applicationTrackingEnabled ? 1 : 0,
                advertiserId,
                eventName)).
                setContentType("application/x-www-form-urlencoded").build();

        return doAPIPostCall(request, "", Void.class, callback);
    }
}
