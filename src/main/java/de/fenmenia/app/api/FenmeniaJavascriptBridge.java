/*
 * Connects a WebView page to native code in both directions. Page scripts call the
 * @JavascriptInterface methods. These forward events to the registered JavascriptListener or, for
 * checkbox changes, to a callback stored per name. Native code runs scripts kept as raw resources:
 * each file's text is read into a static cache of futures shared by all bridges, optionally filled
 * in with String.format arguments, and evaluated only while a WebView is attached. The WebView is
 * set by the two-argument constructor or attachWebView and cleared by detach.
 */
package de.fenmenia.app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.RawRes;

import de.elvivio.task.DelayedTask;
import de.elvivio.web.BaseJavascriptBridge;
import de.fenmenia.R;
import de.fenmenia.app.utils.ResourceReader;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

@Keep
public class FenmeniaJavascriptBridge extends BaseJavascriptBridge {
	
	public interface JavascriptListener {
		void onBadgeUpdated2();
		
		void onFullscreenViewRemoved2();
		
		void onFullscreenViewAdded2();
		
		void onTrackingEventReceived2(String trackingUri);
		
		void onAuthPageLoaded2(String loginHash);
		
		void onCredentialsSubmitted2(String username, String password, String redirectUrl);
		
		void onSharingEventReceived2(String sharingUrl);
		
		/**
		 * Called when a HTML or XHTML document has been loaded and parsed completely, without waiting for stylesheets, images, and subframes to finish loading.
		 */
		void onDOMContentLoaded2();
	}
	
	/**
	 * Shared by every bridge instance and keyed by raw resource id. Each entry is the Future
	 * returned by ResourceReader.readRawFile, so later lookups reuse it instead of reading the
	 * file again.
	 */
	private static final SparseArray<Future<String>> cachedJSFiles = new SparseArray<>();
	
	/**
	 * Starts a read only when the id has no entry yet; an existing future is kept whether or not
	 * it has finished.
	 */
	@SuppressWarnings("WeakerAccess")
	public static void loadJSFileIntoCache(Context context, @RawRes int rawRessource) {
		Future<String> future = cachedJSFiles.get(rawRessource);
		if (future == null) {
			future = ResourceReader.readRawFile(context, rawRessource);
			cachedJSFiles.put(rawRessource, future);
		}
	}
	
	private JavascriptListener mJsListener;
	private WebView webView;
	/**
	 * Maps a checkbox id to its callback and is locked on its own monitor, because
	 * onCheckboxChanged is called on a WebView background thread while registration comes from
	 * native code.
	 */
	private HashMap<String, ValueCallback<Boolean>> checkboxObserver = new HashMap<>();
	
	/**
	 * Leaves webView null, so script evaluation does nothing until attachWebView is called.
	 */
	public FenmeniaJavascriptBridge(String username) {
		super(username);
	}
	
	public FenmeniaJavascriptBridge(String username, WebView webview) {
		super(username, webview);
		this.webView = webview;
		addManagedJsRawRessources(R.raw.document_observer);
	}
	
	@SuppressWarnings("WeakerAccess")
	private WebView getWebView() {
		return this.webView;
	}
	
	/**
	 * After detaching, evaluateJavascript and the raw-file helpers do nothing, because they check
	 * getWebView first.
	 */
	@Override
	public void detach(WebView view) {
		super.detach(view);
		this.webView = null;
	}
	
	/**
	 * Ids are cached only when a WebView with a context is attached; otherwise the call has no
	 * effect.
	 */
	public void addManagedJsRawRessources(int... rawRessources) {
		WebView webView = getWebView();
		if (webView != null) {
			Context context = webView.getContext();
			if (context != null) {
				for (int rawRessource : rawRessources) {
					loadJSFileIntoCache(context, rawRessource);
				}
			}
		}
	}
	
	// ################## interface method implementation #######################
	@JavascriptInterface
	public void onBadgeUpdated() {
		// Each bridge callback below drops the event when no listener is set. The ones taking a
		// string also drop null or empty values, and onCredentialsSubmitted checks only the
		// username.
		final JavascriptListener jsListener = getJsListener();
		if (jsListener != null) {
			jsListener.onBadgeUpdated2();
		}
	}
	
	@JavascriptInterface
	public void onFullscreenViewRemoved() {
		final JavascriptListener jsListener = getJsListener();
		if (jsListener != null) {
			jsListener.onFullscreenViewRemoved2();
		}
	}
	
	@JavascriptInterface
	public void onFullscreenViewAdded() {
		final JavascriptListener jsListener = getJsListener();
		if (jsListener != null) {
			jsListener.onFullscreenViewAdded2();
		}
	}
	
	@JavascriptInterface
	public void onTrackingEventReceived(String trackingUri) {
		final JavascriptListener jsListener = getJsListener();
		if (jsListener != null && !TextUtils.isEmpty(trackingUri)) {
			jsListener.onTrackingEventReceived2(trackingUri);
		}
	}
	
	@JavascriptInterface
	public void onAuthPageLoaded(final String loginHash) {
		final JavascriptListener jsListener = getJsListener();
		if (jsListener != null && !TextUtils.isEmpty(loginHash)) {
			jsListener.onAuthPageLoaded2(loginHash);
		}
	}
	
	@JavascriptInterface
	public void onCredentialsSubmitted(String username, String password, String redirectUrl) {
		final JavascriptListener jsListener = getJsListener();
		if (jsListener != null && !TextUtils.isEmpty(username)) {
			jsListener.onCredentialsSubmitted2(username, password, redirectUrl);
		}
	}
	
	@JavascriptInterface
	public void onSharingEventReceived(String wrappedJsonEntry) {
		final JavascriptListener jsListener = getJsListener();
		if (jsListener != null && !TextUtils.isEmpty(wrappedJsonEntry)) {
			jsListener.onSharingEventReceived2(wrappedJsonEntry);
		}
	}
	
	@JavascriptInterface
	public void onDOMContentLoaded() {
		final JavascriptListener jsListener = getJsListener();
		if (jsListener != null) {
			jsListener.onDOMContentLoaded2();
		}
	}
	
	/**
	 * postDelayed runs the task on the WebView's UI thread after 100 ms, where evaluateJavascript
	 * may be called. Without a WebView nothing is scheduled.
	 */
	@JavascriptInterface
	public void scheduleDocumentObserverInjection() {
		WebView webView = getWebView();
		if (webView != null) {
			webView.postDelayed(new DelayedTask() {
				@Override
				public void execute() {
					injectDocumentObserver();
				}
			}, 100L);
		}
	}
	
	/**
	 * Boolean.valueOf gives true only for "true" in any letter case; any other value, including
	 * null, reports false. Names with no registered callback are ignored.
	 */
	@JavascriptInterface
	public void onCheckboxChanged(String name, String value) {
		ValueCallback<Boolean> observer = getCheckboxObserver(name);
		if (observer != null) {
			observer.onReceiveValue(Boolean.valueOf(value));
		}
	}
	
	/**
	 * Registering the same name again replaces the earlier callback.
	 */
	private void addCheckboxObserver(String name, ValueCallback<Boolean> observer) {
		synchronized (this.checkboxObserver) {
			this.checkboxObserver.put(name, observer);
		}
	}
	
	private ValueCallback<Boolean> getCheckboxObserver(String name) {
		synchronized (this.checkboxObserver) {
			return this.checkboxObserver.get(name);
		}
	}
	
	/**
	 * Injects a javascript to the current webview.
	 */
	@SuppressWarnings("WeakerAccess")
	public void injectDocumentObserver() {
		evaluateJavascriptFromRawFile(R.raw.document_observer, null);
	}
	
	/**
	 * On a cache miss it loads the file into the cache and calls itself again. jsInjectFuture.get
	 * blocks the calling thread until the text has been read. String.format runs only when
	 * arguments are given, so a file used without arguments is evaluated verbatim even if it
	 * contains a % sign. For example, observerCheckbox passes the checkbox id as the single
	 * argument. An interrupted or failed read is printed, and nothing is evaluated.
	 */
	@SuppressWarnings("WeakerAccess")
	public void evaluateJavascriptFromRawFileWithPlaceholder(@RawRes int rawRessourceId, ValueCallback<String> callback, Object... formatArgs) {
		WebView webView = getWebView();
		if (webView != null) {
			Future<String> jsInjectFuture = cachedJSFiles.get(rawRessourceId);
			if (jsInjectFuture == null) {
				addManagedJsRawRessources(rawRessourceId);
				evaluateJavascriptFromRawFileWithPlaceholder(rawRessourceId, callback, formatArgs);
			} else {
				try {
					String javaScript = jsInjectFuture.get();
					if (formatArgs != null && formatArgs.length > 0) {
						javaScript = String.format(javaScript, formatArgs);
					}
					
					evaluateJavascript(javaScript, callback);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Injects javascript from a Android raw file to the current WebView.
	 *
	 * @param rawRessourceId The resourceid of the raw-resource that should be injected
	 */
	@SuppressWarnings("WeakerAccess")
	public void evaluateJavascriptFromRawFile(@RawRes int rawRessourceId, ValueCallback<String> callback) {
		evaluateJavascriptFromRawFileWithPlaceholder(rawRessourceId, callback);
	}
	
	/**
	 * delivers the JavascriptListenr
	 *
	 * @return JavascriptListener or null
	 */
	public JavascriptListener getJsListener() {
		return this.mJsListener;
	}
	
	public void setJsListener(JavascriptListener jsListener) {
		this.mJsListener = jsListener;
	}
	
	public void attachWebView(WebView webView) {
		this.webView = webView;
		addManagedJsRawRessources(R.raw.document_observer);
	}
	
	/**
	 * Skips evaluation when no WebView is attached.
	 */
	@Override
	public void evaluateJavascript(String javascript, ValueCallback<String> callback) {
		if (getWebView() != null) {
			super.evaluateJavascript(javascript, callback);
		}
	}
	
	/**
	 * A null id registers and injects nothing. Otherwise the callback is stored before the
	 * checkbox_observer script is formatted with the id and run.
	 */
	public void observerCheckbox(String checkboxId, ValueCallback<Boolean> callback) {
		if (checkboxId != null) {
			addCheckboxObserver(checkboxId, callback);
			evaluateJavascriptFromRawFileWithPlaceholder(R.raw.checkbox_observer, null, checkboxId);
		}
	}
}
