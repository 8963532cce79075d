/*
 * Declares the asynchronous server operations the app uses, so callers can depend on this type
 * while ApiCalls supplies the HTTP implementation. Each method takes an APIResultHandler typed to
 * the result it delivers, such as Boolean for the wake-up call or Category[] for the assortment,
 * and returns the HttpTask that runs the request.
 */
package de.fenmenia.app.api;

import de.elvivio.http.APIResultHandler;
import de.elvivio.http.HttpTask;
import de.fenmenia.app.model.ApiConfiguration;
import de.fenmenia.app.model.Category;
import de.fenmenia.app.model.CustomerBadges;
import de.fenmenia.app.model.User;

public abstract class BaseApi {

    public abstract HttpTask doLogoutCall(APIResultHandler<Void> callback);

    public abstract HttpTask doWakeUpCall(APIResultHandler<Boolean> callback);

    public abstract HttpTask getAssortment(APIResultHandler<Category[]> callback);

    /**
     * Here the callback sits between the body and the landmark id, unlike most methods, where it
     * comes first.
     */
    public abstract HttpTask putTrackingLandmark(Object landmarkBody,
                                                 APIResultHandler<Void> callback, String landmarkId);

    public abstract HttpTask getSearchSuggestions(APIResultHandler<String[]> callback, String
            searchTerm);

    public abstract HttpTask getShoppingBadges(APIResultHandler<CustomerBadges> callback);

    public abstract HttpTask getUser(APIResultHandler<User> callback);

    public abstract HttpTask getSupportedAPIVersions(APIResultHandler<ApiConfiguration[]> callback);

    /**
     * ApiCalls sends the third argument as the advertiser_id form field and the fourth as the
     * event name.
     */
    public abstract HttpTask postFacebookID(APIResultHandler<Void> callback,
                                            boolean advertiserTrackingEnabled,
                                            boolean applicationTrackingEnabled, String appId, String
                                                    event);
}
