/*
 * Holds an OAuth token for one client and adds it to outgoing HTTP connections as a Bearer header,
 * acting as an HttpClient connection listener. A password login posts asynchronously to the token
 * URL; a refresh_token grant is posted synchronously when the token is within a minute of expiry
 * before a connection, or when a response comes back 401. Every new token, including a null one,
 * is written as JSON to private SharedPreferences under the class name, and constructors given no
 * token read it back from there. When a 401 cannot be resolved by a refresh, or a non-2xx response
 * arrives while no token is held, a relogin activity is started on the handler's thread.
 */
package de.elvivio.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Base64;

import de.elvivio.http.AsyncHttpResponseHandler;
import de.elvivio.http.HttpClient;
import de.elvivio.http.HttpResult;
import de.elvivio.http.HttpTask;
import de.elvivio.http.HttpWriteRequest;
import de.elvivio.http.entity.HttpEntityBuilder;
import de.elvivio.json.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("unused")
public class OAuthAuthenticator implements HttpClient.URLConnectionListener {
    /**
     * Safety margin: a token counts as expired one minute before its expires_in runs out.
     */
    private static long TOKEN_EXPIRATION_THRESHOLD_MILLIS = 60000L;
    /**
     * SharedPreferences file shared by all instances; each class stores its token under its own
     * class name.
     */
    private static String OAUTH_PREFERENCES_NAME = "OAuthAuthenticatorPrefs";
    private String url;
    private String clientId;
    private String clientSecret;
    private OAuthResponse tokenInfo;
    /**
     * Set by store(), not by load() or the constructors; a token given to or loaded by a
     * constructor therefore keeps 0 here, and onConnectionCreated refreshes it on the first
     * connection.
     */
    private long tokenObtainedTimeMillis;
    private String responseType;
    private String installationId;
    private String localeString;
    /**
     * JSON unless setBodyEncoding chooses FORM; both the login and the refresh request follow it.
     */
    private BodyEncoding bodyEncoding = BodyEncoding.JSON;
    protected Context context;
    protected Intent reloginIntent;
    /**
     * Created on the constructing thread, which must have a Looper; relogin activities are started
     * on that thread.
     */
    protected Handler handler;

    /**
     * Every other constructor ends here; a token passed in is held in memory only until the next
     * store().
     */
    public OAuthAuthenticator(Context context,
                              Intent reloginIntent,
                              String url,
                              String clientId,
                              String clientSecret,
                              OAuthResponse oAuthResponse) {
        this.context = context;
        this.reloginIntent = reloginIntent;
        this.url = url;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.tokenInfo = oAuthResponse;
        handler = new Handler();
    }

    /**
     * Builds a restart-task intent for the activity, then replaces the null token with the one
     * saved in SharedPreferences.
     */
    public OAuthAuthenticator(Context context,
                              Class<? extends Activity> reloginIntentActivity,
                              String url,
                              String clientId,
                              String clientSecret) {
        this(context, reloginIntentActivity, url, clientId, clientSecret, null);

        tokenInfo = load();
    }

    public OAuthAuthenticator(Context context,
                              Class<? extends Activity> reloginIntentActivity,
                              String url,
                              String clientId,
                              String clientSecret,
                              OAuthResponse oAuthResponse) {
        this(context, createRestartTask(context, reloginIntentActivity), url, clientId, clientSecret, oAuthResponse);
    }

    /**
     * Uses the intent as given and loads the saved token.
     */
    public OAuthAuthenticator(Context context,
                              Intent reloginIntent,
                              String url,
                              String clientId,
                              String clientSecret) {
        this(context, reloginIntent, url, clientId, clientSecret, null);

        tokenInfo = load();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public void setLocaleString(String localeString) {
        this.localeString = localeString;
    }

    public void setBodyEncoding(BodyEncoding enc) {
        this.bodyEncoding = enc;
    }

    /**
     * Before each request, a token near expiry is refreshed synchronously on the calling thread,
     * then the Bearer header is added. Example: expires_in 3600 obtained at time T triggers a
     * refresh for connections after T + 3,540,000 ms. With no expires_in the validity reads as 0,
     * so every connection triggers a refresh. synchronized keeps concurrent connections from
     * refreshing at the same time.
     */
    @Override
    public synchronized void onConnectionCreated(URLConnection urlConnection) {
        if (tokenInfo != null) {
            if ((1000L * tokenInfo.getValidityDuration()) + tokenObtainedTimeMillis - TOKEN_EXPIRATION_THRESHOLD_MILLIS < System.currentTimeMillis()) {
                HttpResult result = reauthenticate(url, clientId, clientSecret, tokenInfo, new HttpClient(context));
                // The refresh response replaces the token even when it parses to null; the request
                // then goes out without an Authorization header.
                tokenInfo = JsonUtils.readFromContent(result.content, OAuthResponse.class);
                store(tokenInfo);
                if (tokenInfo == null) {
                    return;
                }
            }

            urlConnection.setRequestProperty("Authorization", "Bearer " + tokenInfo.getAccessToken());
        }
    }

    /**
     * Returns true only when a 401 led to a refresh answered with HTTP 200 and a parsed token;
     * HttpClient receives that flag.
     */
    @Override
    public synchronized boolean onConnectionResult(HttpResult result) {
        boolean restart = false;

        switch (result.statusCode) {
            case 401:
                if (tokenInfo != null) {
                    // result is replaced by the refresh response, so the checks below look at the
                    // refresh and not at the original 401.
                    result = reauthenticate(url, clientId, clientSecret, tokenInfo, new HttpClient(context));
                    tokenInfo = JsonUtils.readFromContent(result.content, OAuthResponse.class);
                    store(tokenInfo);
                    if (result != null &&
                            result.error == null &&
                            result.statusCode == HttpURLConnection.HTTP_OK &&
                            tokenInfo != null &&
                            tokenInfo.getAccessToken() != null) {
                        restart = true;
                    }
                }

                if (!restart) {
                    // Runs when no token was held or the refresh did not succeed.
                    startReloginIntent(reloginIntent);
                }
                break;
            // 0 carries no HTTP status, so neither refresh nor relogin is attempted.
            case 0:
                break;
            default:
                // Integer division keeps the hundreds digit: 404 / 100 = 4, so relogin starts when
                // no token is held, while 204 / 100 = 2 does not.
                if ((tokenInfo == null || tokenInfo.getAccessToken() == null) && result.statusCode / 100 != 2) {
                    startReloginIntent(reloginIntent);
                }
                break;
        }
        return restart;
    }

    /**
     * Posting moves startActivity from the connection's thread to the handler's thread.
     */
    private void startReloginIntent(final Intent reloginIntent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(reloginIntent);
            }
        });
    }

    /**
     * makeRestartActivityTask sets FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, so the
     * relogin activity replaces the existing task and can be started from a non-activity context.
     */
    public static Intent createRestartTask(Context context,
                                           Class<? extends Activity> reloginIntentActivity) {
        Intent base = new Intent(context, reloginIntentActivity);
        Intent restartTask = Intent.makeRestartActivityTask(base.getComponent());
        return restartTask;
    }

    /**
     * Password grant posted asynchronously; the returned HttpTask is the running request and the
     * callback receives the outcome.
     */
    public HttpTask authenticate(String username,
                                 String password,
                                 OAuthCallback callback) {
        OAuthRequest request = new OAuthRequest();
        request.setClientId(clientId);
        request.setClientSecret(clientSecret);
        request.setGrantType("password");
        request.setPassword(password);
        request.setUserName(username);
        request.setResponseType(responseType);
        request.setInstallationId(installationId);
        return authenticate(url, request, callback);
    }

    public OAuthResponse getOAuthResponse() {
        return tokenInfo;
    }

    /**
     * Clears the token and writes null to SharedPreferences, which also resets
     * tokenObtainedTimeMillis.
     */
    public void invalidate() {
        if (tokenInfo != null) {
            tokenInfo = null;
        }

        store(tokenInfo);
    }

    /**
     * Besides persisting, stamps the time the expiry check counts from, so every caller sets the
     * clock even when the token is null. apply() writes asynchronously.
     */
    private void store(OAuthResponse tokenInfo) {
        tokenObtainedTimeMillis = System.currentTimeMillis();
        context.getSharedPreferences(OAUTH_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(getClass().getName(), JsonUtils.createFrom(tokenInfo)).apply();
    }

    public OAuthResponse load() {
        // A missing entry is handed to JsonUtils as an empty string.
        String json = context.getSharedPreferences(OAUTH_PREFERENCES_NAME, Context.MODE_PRIVATE).getString(getClass().getName(), "");
        return JsonUtils.readFromContent(json, OAuthResponse.class);
    }

    // Form values are percent-encoded so that '&' or '=' inside them cannot add parameters
    private static String encodeFormValue(String value) {
        // null becomes the literal text null rather than an empty value. Example: a&b=c encodes to
        // a%26b%3Dc.
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Basic auth from client id and secret; Accept-Language is localeString or the default locale
     * with _ turned into -, e.g. de_DE becomes de-DE. The form body here has no refresh_token
     * field.
     */
    private HttpTask authenticate(String url, OAuthRequest request, final OAuthCallback callback) {
        HttpWriteRequest httpWriteRequest = new HttpWriteRequest();
        httpWriteRequest.headers = new HashMap<>();
        httpWriteRequest.headers.put("Authorization", "Basic " + getBasicAuthToken(request.getClientSecret(), request.getClientId()));
        httpWriteRequest.headers.put("Accept-Language", (localeString != null) ? localeString : Locale.getDefault().toString().replace('_', '-'));
        httpWriteRequest.accept = "application/json";

        String contentBody;
        String contentType;
        if (BodyEncoding.JSON.equals(bodyEncoding)) {
            contentBody = JsonUtils.createFrom(request);
            contentType = "application/json;charset=UTF-8";
        } else {
            contentBody = "grant_type=" + encodeFormValue(request.getGrantType());
            contentBody += "&username=" + encodeFormValue(request.getUserName());
            contentBody += "&password=" + encodeFormValue(request.getPassword());
            contentBody += "&client_id=" + encodeFormValue(request.getClientId());
            contentBody += "&client_secret=" + encodeFormValue(request.getClientSecret());
            contentBody += "&response_type=" + encodeFormValue(request.getResponseType());
            contentBody += "&installationId=" + encodeFormValue(request.getInstallationId());
            contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        }
        httpWriteRequest.entity = new HttpEntityBuilder().setContent(contentBody).setContentType(contentType).build();
        httpWriteRequest.url = url;

        HttpTask task = new HttpClient(context).asyncPost(httpWriteRequest, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // Both branches replace tokenInfo with whatever the body parses to, so a failed
                // login also replaces the held token.
                tokenInfo = JsonUtils.readFromContent(content, OAuthResponse.class);

                if (callback != null) {
                    // The callback runs before store(), so the token is not yet saved when it is
                    // called.
                    callback.onAuthenticationReceived(statusCode, null, tokenInfo);
                }

                store(tokenInfo);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                tokenInfo = JsonUtils.readFromContent(content, OAuthResponse.class);

                if (callback != null) {
                    callback.onAuthenticationReceived(statusCode, error, tokenInfo);
                }

                store(tokenInfo);
            }
        }
        );

        return task;
    }

    /**
     * Returns null only when tokenInfo is null; otherwise sends the refresh_token grant with the
     * same client credentials, response type and installation id.
     */
    private HttpResult reauthenticate(String url, String clientId, String clientSecret, OAuthResponse tokenInfo, HttpClient client) {
        HttpResult result = null;

        if (tokenInfo != null) {
            OAuthRequest request = new OAuthRequest();
            request.setClientId(clientId);
            request.setClientSecret(clientSecret);
            request.setGrantType("refresh_token");
            request.setRefreshToken(tokenInfo.getRefreshToken());
            request.setResponseType(responseType);
            request.setInstallationId(installationId);

            result = authenticate(url, request, client, localeString);
        }

        return result;
    }

    /**
     * Synchronous counterpart of the asynchronous authenticate: same headers and body rules plus a
     * refresh_token field in form mode, and the HttpResult of sendPost is returned directly. A
     * null client is replaced by a new HttpClient.
     */
    private HttpResult authenticate(String url, OAuthRequest request, HttpClient client, String localeString) {
        HttpWriteRequest httpWriteRequest = new HttpWriteRequest();
        httpWriteRequest.headers = new HashMap<>();
        httpWriteRequest.headers.put("Authorization", "Basic " + getBasicAuthToken(request.getClientSecret(), request.getClientId()));
        httpWriteRequest.headers.put("Accept-Language", (localeString == null) ? Locale.getDefault().toString().replace('_', '-') : localeString);
        httpWriteRequest.accept = "application/json";

        String contentBody;
        String contentType;
        if (BodyEncoding.JSON.equals(bodyEncoding)) {
            contentBody = JsonUtils.createFrom(request);
            contentType = "application/json;charset=UTF-8";
        } else {
            contentBody = "grant_type=" + encodeFormValue(request.getGrantType());
            contentBody += "&username=" + encodeFormValue(request.getUserName());
            contentBody += "&password=" + encodeFormValue(request.getPassword());
            contentBody += "&refresh_token=" + encodeFormValue(request.getRefreshToken());
            contentBody += "&client_id=" + encodeFormValue(request.getClientId());
            contentBody += "&client_secret=" + encodeFormValue(request.getClientSecret());
            contentBody += "&response_type=" + encodeFormValue(request.getResponseType());
            contentBody += "&installationId=" + encodeFormValue(request.getInstallationId());
            contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        }
        httpWriteRequest.entity = new HttpEntityBuilder().setContent(contentBody).setContentType(contentType).build();
        httpWriteRequest.url = url;

        HttpResult result = ((client == null) ? new HttpClient(context) : client).sendPost(httpWriteRequest);

        return result;
    }

    /**
     * Parameters are (secret, id) but the token encodes id:secret, e.g. id app and secret s3 give
     * Base64 of app:s3. NO_WRAP keeps the header on one line; getBytes() uses the default charset.
     */
    public static String getBasicAuthToken(String clientSecret, String clientId) {
        String authInput = clientId + ":" + clientSecret;
        String authenticationBase64 = Base64.encodeToString(authInput.getBytes(), Base64.NO_WRAP);

        return authenticationBase64;
    }

    /**
     * Chooses JSON or application/x-www-form-urlencoded bodies for token requests.
     */
    public enum BodyEncoding {
        FORM, JSON
    }

    public interface OAuthCallback {
        public void onAuthenticationReceived(final int statusCode, Throwable error, OAuthResponse oAuthResponse);
    }
}
