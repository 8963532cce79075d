/*
 * Signs the user in silently with credentials read through SmartlockManager when the app comes
 * back to the foreground. A move to the background sets autoLoginPending, and the next ON_START
 * clears the flag and calls attemptLogin. attemptLogin first asks the server for the login state
 * and reads stored credentials only when that state says logged out. The credentials are then
 * submitted, and the outcome goes to the optional SilentLoginListener; a successful login also
 * records a tracking event.
 */
package de.fenmenia.app.api;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.auth.api.credentials.Credential;

import de.elvivio.app.AppForegroundTracker;
import de.elvivio.app.BaseActivity;
import de.elvivio.http.ApiCallback;
import de.elvivio.smartlock.SmartlockManager;
import de.elvivio.util.TextNormalizer;
import de.fenmenia.R;
import de.fenmenia.app.FenmeniaApp;
import de.fenmenia.app.config.ConfigReader;
import de.fenmenia.app.model.LoginState;
import de.fenmenia.app.tracking.analytics.ShareTracker;

public class SilentLogin implements LifecycleObserver, AppForegroundTracker.AppForegroundStateListener {
	
	public interface SilentLoginListener {
		void onLoginResult(boolean success);
	}
	
	private BaseActivity activity;
	/**
	 * Set whenever the app leaves the foreground and cleared by onStart before it logs in, so each
	 * return from the background triggers one attempt.
	 */
	private boolean autoLoginPending;
	private SilentLoginListener loginListener;
	private SmartlockManager smartlockManager;
	
	@Override
	public void onAppForegroundStateChanged(boolean isInForeground) {
		if (!isInForeground) {
			setAutoLoginPending(true);
		}
	}
	
	private void setAutoLoginPending(boolean value) {
		this.autoLoginPending = value;
	}
	
	public boolean getAutoLoginPending() {
		return this.autoLoginPending;
	}
	
	public void attemptLogin() {
		// Skipped when the silentLoginEnabled config flag is off or when FenmeniaApp's
		// isSmartlockAutoLogin returns true.
		if (isSilentLoginEnabled() && !FenmeniaApp.getInstance().isSmartlockAutoLogin()) {
			final BaseActivity activity = getActivity();
			ApiRequestFactory requestFactory = new ApiRequestFactory();
			requestFactory.fetchLoginState(new ApiCallback<LoginState>() {
				@Override
				public void done(int statusCode, LoginState loginState, Throwable error) {
					// loginState passes through normalize with a logged-out LoginState as the
					// fallback; only a logged-out result goes on to the credential lookup.
					boolean loggedIn = TextNormalizer.normalize(loginState, new LoginState(false)).isLoggedIn();
					if (!loggedIn) {
						smartlockManager.readCredentials(new SmartlockManager.CredentialCallback() {
							@Override
							public void onCredentialRetrieved(final Credential credential) {
								if (credential != null) {
									String password = credential.e();
									final String emailAddress = credential.a();
									// Both the email address and the password must be non-empty. A
									// null credential or a blank field ends the attempt without
									// calling loginListener.
									if (!TextUtils.isEmpty(emailAddress) && !TextUtils.isEmpty(password)) {
										ApiRequestFactory requestFactory = new ApiRequestFactory();
										ApiCallback apiCallback = new ApiCallback<Boolean>() {
											@Override
											public void done(int statusCode, Boolean t, Throwable error) {
												boolean loggedIn = TextNormalizer.normalize(t, Boolean.FALSE);
												if (loggedIn) {
													ShareTracker.trackEvent(
															activity,
															activity.getString(R.string.tracking_event_value_smartlock_login)
													);
												} else {
													smartlockManager.saveCredential(credential);
												}
												
												// The listener, if one is set, receives the same
												// loggedIn value in both the success and the failure
												// branch.
												if (loginListener != null) {
													loginListener.onLoginResult(loggedIn);
												}
											}
										};
										requestFactory.loginWithCredentials(emailAddress, password, apiCallback);
									}
								}
							}
						});
					}
				}
			});
		}
	}
	
	private boolean isSilentLoginEnabled() {
		final BaseActivity activity = getActivity();
		// The ConfigReader key silentLoginEnabled overrides the default taken from the
		// silent_login_enabled resource.
		return ConfigReader.getBoolean(activity, "silentLoginEnabled", activity.getResources().getBoolean(R.bool.silent_login_enabled));
	}
	
	private BaseActivity getActivity() {
		return this.activity;
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		// The flag is cleared before attemptLogin, so a later start with no new trip to the
		// background does not retry.
		if(getAutoLoginPending()) {
			setAutoLoginPending(false);
			attemptLogin();
		}
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void onDestroy() {
		FenmeniaApp.getInstance().removeForegroundListener(this);
	}
}
