package de.elvivio.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.elvivio.app.BaseFragment;
import de.elvivio.application.R;
import de.elvivio.json.JsonUtils;
import de.elvivio.webkit.JavascriptBridge;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Fragment that loads an url in a WebView and saves the loaded page content for offline usage
 */
public class CachingWebViewFragment extends BaseFragment {
    /**
     * Argument keys read from getArguments(): EXTRA_URL is loaded in onViewCreated, and
     * EXTRA_FALLBACK_URL is what getFallbackUrl returns by default.
     */
    public static final String KEY_EXTRA_URL = "EXTRA_URL";
    public static final String KEY_EXTRA_FALLBACK_URL = "EXTRA_FALLBACK_URL";
    /**
     * Joined with an asset or android_res path in the static helpers, and with an absolute cache
     * file path in onFragmentReceivedError.
     */
    private static final String FILE_URL_PATH_PREFIX = "file:///";
    private static final String FILE_URL_ANDROID_RESOURCES = "android_res/";
    private static final String FILE_URL_ANDROID_ASSETS = "android_asset/";
    /**
     * Joins the locale prefix and the URL before hashing in getCachedFileNameForUrl.
     */
    private static final String FILE_PREFIX_SEPERATOR = "_";
    private WebView webView;
    private JavascriptBridge javaScriptBridge;
    private WebViewClient cachingWebViewClient;
    /**
     * Set by the first load error and not cleared anywhere in this class; while true,
     * onFragmentPageFinished skips caching, so a page shown from the cache or a fallback is not
     * written back as cache content.
     */
    private boolean usedOfflineFile;

    /**
     * The client is stored here but attached in onViewCreated through getCachingWebViewClient(),
     * so an override of that getter decides which client the WebView gets. initWebViewSettings
     * calls getContext(), which is available because the fragment is attached at this point.
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_caching_webview, container, false);
        webView = (WebView) root.findViewById(R.id.webview);

        // Each callback keeps the default behaviour and forwards to a protected hook, so
        // overriding a hook changes behaviour without replacing the client.
        cachingWebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Short-circuit: when the hook returns true the URL counts as handled and super is
                // not consulted; otherwise the default result decides whether the WebView loads
                // it.
                return shouldFragmentOverrideUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onFragmentPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // super runs first, then the hook, which may start the cache write.
                super.onPageFinished(view, url);
                onFragmentPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                onFragmentReceivedError(view, errorCode, description, failingUrl);
            }
        };

        initWebViewSettings(getWebView());
        javaScriptBridge = new JavascriptBridge("AndroidApp", getWebView());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle arguments) {
        super.onViewCreated(view, arguments);

        getWebView().setWebViewClient(getCachingWebViewClient());
        Bundle args = getArguments();
        if (args != null) {
            String url = args.getString(KEY_EXTRA_URL);
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            }
        }
    }

    protected void onFragmentReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Set before loading the replacement so the onPageFinished for the cached or fallback page
        // does not save it as new cache content.
        usedOfflineFile = true;
        // The file is keyed by the failing URL, so it matches a copy saved earlier when that same
        // URL loaded under the same default locale.
        File pageCache = getCachedFileForUrl(failingUrl);
        if (pageCache.exists()) {
            loadUrl(FILE_URL_PATH_PREFIX + pageCache.getAbsolutePath());
        } else {
            String fallbackUrl = getFallbackUrl(failingUrl);
            // Skipping a fallback equal to the failing URL stops a failing load from retrying
            // itself in a loop; when neither a cache file nor a distinct fallback exists, the
            // error page stays as it is.
            if (!TextUtils.isEmpty(fallbackUrl) && !fallbackUrl.equals(failingUrl)) {
                loadUrl(fallbackUrl);
            }
        }
    }

    /**
     * failingUrl is not consulted here; returns EXTRA_FALLBACK_URL, or null when there are no
     * arguments or the value is null or empty. Overrides can choose by failingUrl.
     */
    @Nullable
    protected String getFallbackUrl(String failingUrl) {
        Bundle args = getArguments();
        if (args != null) {
            String fallbackUrl = args.getString(KEY_EXTRA_FALLBACK_URL);
            if (!TextUtils.isEmpty(fallbackUrl)) {
                return fallbackUrl;
            }
        }
        return null;
    }

    protected void onFragmentPageFinished(WebView view, String url) {
        if (!usedOfflineFile) {
            updateCachedFile(view, url);
        }
    }

    protected void onFragmentPageStarted(WebView view, String url, Bitmap favicon) {
    }

    protected boolean shouldFragmentOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Does nothing before onCreateView has set the WebView.
     */
    public void loadUrl(String url) {
        if (getWebView() != null) {
            getWebView().loadUrl(url);
        }
    }

    /**
     * Delegates to the bridge created in onCreateView, so it must not be called before then, while
     * the bridge field is still null.
     */
    public void loadJavaScript(String javaScript, @Nullable ValueCallback<String> valueCallback) {
        getJavaScriptBridge().evaluateJavascript(javaScript, valueCallback);
    }

    /**
     * Combines the cache directory with the hashed name; both parts depend on the URL only through
     * overridable methods.
     */
    public File getCachedFileForUrl(String url) {
        return (new File(getFileDirForUrl(url), getCachedFileNameForUrl(url)));
    }

    protected File getFileDirForUrl(String url) {
        // Returns null when the fragment has no context.
        return getContext() != null ? getContext().getCacheDir() : null;
    }

    protected String getCachedFileNameForUrl(String url) {
        return String.valueOf((getFileNamePrefix(url)).concat(FILE_PREFIX_SEPERATOR).concat(url).hashCode());
    }

    /**
     * Locale.toString() gives forms such as de_DE, so changing the device language points to a
     * different cache file.
     */
    protected String getFileNamePrefix(String url) {
        // just the country and lanquage:
        return Locale.getDefault().toString();
    }

    /**
     * Captures the page's current DOM, including changes made by scripts, by serializing document
     * inside the page; the file is written in the callback once the result arrives.
     */
    public void updateCachedFile(WebView webView, final String currentUrl) {
        loadJavaScript("new XMLSerializer().serializeToString(document)", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The script result arrives JSON-encoded, as a quoted string literal, so it is
                // decoded to the raw markup before saving.
                String contentToBeCached = JsonUtils.readFromContent(value, String.class);
                contentToBeCached = doSomeExtraContentOperationsBeforeSavingFile(contentToBeCached);
                File pageCache = getCachedFileForUrl(currentUrl);
                // isAdded() stops a write after the fragment was detached while the script ran;
                // empty content is never written, so an existing cache file is kept.
                if (!TextUtils.isEmpty(contentToBeCached) && isAdded() && pageCache != null) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(pageCache);
                        // getBytes() uses the platform default charset.
                        fos.write(contentToBeCached.getBytes());
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException ex) {
                        // The stream was never opened, so there is nothing to close and no file to
                        // delete.
                        ex.printStackTrace();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // Removes the partly written file so a truncated page is not shown offline
                        // later.
                        pageCache.delete();
                    }
                }
            }
        });
    }

    /* This method can be used for altering the content (e.g. the HTML code) before saving it on the filesystem.
     */
    public String doSomeExtraContentOperationsBeforeSavingFile(String contentToBeCached) {
        return contentToBeCached;
    }

    public void initWebViewSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
    }

    public WebViewClient getCachingWebViewClient() {
        return cachingWebViewClient;
    }

    public WebView getWebView() {
        return webView;
    }

    public JavascriptBridge getJavaScriptBridge() {
        return javaScriptBridge;
    }

    @Deprecated
    public static String getUrlForRawFile(Context context, int rawId, @NonNull String extension) {
        if (!TextUtils.isEmpty(extension) && !extension.startsWith(".")) {
            extension = "." + extension;
        }

        return FILE_URL_PATH_PREFIX + FILE_URL_ANDROID_RESOURCES + context.getResources().getResourceTypeName(rawId) + "/" + context.getResources().getResourceEntryName(rawId) + extension;
    }

    public static String getUrlForRawFile(Context context, int rawId) {
        return FILE_URL_PATH_PREFIX + FILE_URL_ANDROID_RESOURCES + context.getResources().getResourceTypeName(rawId) + "/" + context.getResources().getResourceEntryName(rawId);
    }

    public static String getUrlForAssetFile(String assetPath) {
        // do not add an extra "/" to assetPath, e.g. do not write "getAssets()/index.html"
        return FILE_URL_PATH_PREFIX + FILE_URL_ANDROID_ASSETS + assetPath;
    }
}
