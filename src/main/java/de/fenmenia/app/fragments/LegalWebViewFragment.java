package de.fenmenia.app.fragments;

import android.text.TextUtils;
import android.webkit.WebView;

import de.elvivio.fragment.CachingWebViewFragment;
import de.fenmenia.app.FenmeniaApp;
import de.fenmenia.app.utils.UrlHandler;

public class LegalWebViewFragment extends CachingWebViewFragment {

    @Override
    public void initWebViewSettings(WebView webView) {
        super.initWebViewSettings(webView);
        webView.getSettings().setUserAgentString(FenmeniaApp.getInstance().getUserAgent());
    }

    @Override
    public String doSomeExtraContentOperationsBeforeSavingFile(
            String contentToBeCached) {
        // Every "<img" in the cached copy gets an inline display:none, so images are hidden when
        // the page is shown from cache. The match is case-sensitive, so "<IMG" is left unchanged.
        return super.doSomeExtraContentOperationsBeforeSavingFile(contentToBeCached.replaceAll("<img", "<img style=\"display:none\" "));
    }

    /**
     * Returns true if the url loading should not be handled by the WebView.
     * Any URL other than the current page (ignoring http/https) is opened externally via
     * {@link de.fenmenia.app.utils.UrlHandler#openExternal(android.content.Context, String)}.
     * Otherwise false is returned and the WebView handles the URL.
     */
    @Override
    protected boolean shouldFragmentOverrideUrlLoading(WebView view, String url) {
        boolean handledExternally = false;
        // open URLs other than the current page externally
        if (!TextUtils.isEmpty(view.getUrl())
                && !url.replace("http://", "https://").equals(view.getUrl())
                && !url.replace("https://", "http://").equals(view.getUrl())) {
            UrlHandler.openExternal(getContext(), url);
            handledExternally = true;
        }
        return handledExternally;
    }
}
