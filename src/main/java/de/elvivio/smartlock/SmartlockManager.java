/*
 * Reads and saves sign-in credentials through the Google Play services Credentials API, using a
 * GoogleApiClient that follows the owner's lifecycle: it connects on start and disconnects on
 * stop. Requests made while the client is not connected are queued in pendingActions, and
 * onConnected runs and clears that queue. runWhenConnected and onConnected hold the same lock.
 * When a read fails with a resolvable status, resolveStatus stores a listener in the activity's
 * listener map, keyed by request code, and then starts the system prompt. The credential returned
 * in the activity result goes to the same CredentialCallback that a direct success would use.
 */
package de.elvivio.smartlock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import de.elvivio.app.ActivityResultHelper;
import de.elvivio.app.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class SmartlockManager implements LifecycleObserver
{
	static public interface CredentialCallback
	{
		public void onCredentialRetrieved(Credential credential);
	}

	private final GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks()
	{
		@Override
		public void onConnected(Bundle connectionHint)
		{
			GoogleApiClient client = getApiClient();
			// Runs every queued action with the now-connected client and then clears the list, so
			// none runs twice. This is the lock runWhenConnected holds while it chooses between
			// running an action and queuing it.
			synchronized (pendingActions)
			{
				for (ConnectedAction action : pendingActions)
				{
					action.onClientConnected(client);
				}
				pendingActions.clear();
			}
		}

		// Suspension does nothing, so later requests simply queue until the next onConnected.
		@Override
		public void onConnectionSuspended(int cause)
		{
		}
	};

	/**
	 * Registers the callbacks before connect() so that onConnected for this connection reaches the
	 * queue drain.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	private void onStart()
	{
		googleApiClient.registerConnectionCallbacks(connectionCallbacks);
		googleApiClient.connect();
	}

	/**
	 * After this, readCredentials and saveCredential only queue work until the next start
	 * reconnects.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	private void onStop()
	{
		googleApiClient.disconnect();
	}

	/**
	 * Read Credential.
	 *
	 * This method will begin an asynchronous operation to retrieve credentials. If the returned
	 * {@link Status} has a resolution and the request is allowed, the user is prompted via
	 * {@link Status#startResolutionForResult(Activity, int)}.
	 */
	public void readCredentials(final CredentialCallback callback)
	{
		runWhenConnected(new ConnectedAction()
		{
			@Override
			public void onClientConnected(GoogleApiClient client)
			{
				// The request sent is the CredentialRequest held in apiClient, and its result
				// arrives asynchronously in onResult.
				Auth.CredentialsApi.request(client, apiClient).setResultCallback(new ResultCallback<CredentialRequestResult>()
				{
					@Override
					public void onResult(CredentialRequestResult credentialRequestResult)
					{
						Status status = credentialRequestResult.getStatus();
						if (status.isSuccess())
						{
							Credential credential = credentialRequestResult.getCredential();
							callback.onCredentialRetrieved(credential);
						}
						else
						{
							// try to resolve, if possible
							int statusCode = status.getStatusCode();
							switch (statusCode)
							{
								// Prompts only when reads are allowed and the status carries a
								// resolution; otherwise the callback is never called for this
								// request.
								case CommonStatusCodes.RESOLUTION_REQUIRED:
								{
									if (isReadRequestAllowed() && status.hasResolution())
									{
										resolveStatus(status, SMART_LOCK_READ_REQUEST, callback);
									}
									break;
								}
								default:
								{
									// SIGN_IN_REQUIRED uses the hint request code and the hint
									// flag instead. Any other failure code ends here and the
									// callback is never invoked.
									if (CommonStatusCodes.SIGN_IN_REQUIRED == statusCode)
									{
										if (isHintRequestAllowed() && status.hasResolution())
										{
											resolveStatus(status, SMART_LOCK_HINT_REQUEST, callback);
										}
									}
								}
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Save Credential.
	 *
	 * This method will begin an asynchronous operation to save a credential. The returned
	 * {@link Status} is ignored.
	 *
	 * @param credential Credential to be stored
	 */
	public void saveCredential(final Credential credential)
	{
		runWhenConnected(new ConnectedAction()
		{
			@Override
			public void onClientConnected(GoogleApiClient client)
			{
				// The save result is received but not inspected, so callers get no success or
				// failure signal.
				Auth.CredentialsApi.save(client, credential).setResultCallback(new ResultCallback<Status>()
				{
					@Override
					public void onResult(Status status)
					{
					}
				});
			}
		});
	}

	/**
	 * A unit of work deferred until the client is connected; it receives the connected client.
	 */
	private interface ConnectedAction
	{
		public void onClientConnected(GoogleApiClient client);
	}

	/**
	 * Keys in the activity's listener map; the stored listener compares against them to tell a
	 * read prompt (42) from a hint prompt (43).
	 */
	private static final int SMART_LOCK_READ_REQUEST = 42;
	private static final int SMART_LOCK_HINT_REQUEST = 43;

	/**
	 * These flags gate whether a failed read may show a prompt to the user.
	 */
	private boolean hintRequestAllowed;
	private boolean readRequestAllowed;
	private BaseActivity activity;
	private GoogleApiClient googleApiClient;
	/**
	 * Shared between runWhenConnected, which adds to it, and onConnected, which drains it; both
	 * access it under its own lock.
	 */
	private List<ConnectedAction> pendingActions;
	private CredentialRequest apiClient;

	private GoogleApiClient getApiClient()
	{
		return googleApiClient;
	}

	private BaseActivity getActivity()
	{
		return activity;
	}

	private boolean isHintRequestAllowed()
	{
		return hintRequestAllowed;
	}

	private boolean isReadRequestAllowed()
	{
		return readRequestAllowed;
	}

	private void runWhenConnected(ConnectedAction action)
	{
		GoogleApiClient client = getApiClient();
		synchronized (pendingActions)
		{
			// When already connected, the action runs at once on the caller's thread inside the
			// lock; otherwise it waits for onConnected.
			if (client.isConnected())
			{
				action.onClientConnected(client);
			}
			else
			{
				pendingActions.add(action);
			}
		}
	}

	private void resolveStatus(final Status status, final int requestCode, final CredentialCallback callback)
	{
		try
		{
			BaseActivity activity = getActivity();

			// The listener is stored before the prompt starts, so it is in place when the activity
			// result arrives.
			storeResultCallback(activity, requestCode, new ActivityResultHelper.OnActivityResultListener()
			{
				@Override
				public void onActivityResult(int request, int resultCode, Intent data)
				{
					// Only RESULT_OK with non-null data delivers a credential; a cancelled prompt
					// leaves the callback uncalled.
					if (request == requestCode && Activity.RESULT_OK == resultCode)
					{
						if (null != data)
						{
							Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
							callback.onCredentialRetrieved(credential);
						}
					}
				}
			});

			status.startResolutionForResult(activity, requestCode);
		}
		catch (IntentSender.SendIntentException e)
		{
			// If the prompt cannot be launched, the trace is printed and the callback is never
			// invoked.
			e.printStackTrace();
		}
	}

	private void storeResultCallback(BaseActivity activity, int requestCode, ActivityResultHelper.OnActivityResultListener callback)
	{
		// Creates the activity's map on first use. put() replaces any earlier listener for the
		// same code, so only the latest prompt of each kind gets the result.
		HashMap<Integer, ActivityResultHelper.OnActivityResultListener> map = activity.getOnActivityResultListeners();

		if (null == map)
		{
			map = new HashMap<>();
			activity.setOnActivityResultListeners(map);
		}

		map.put(requestCode, callback);
	}
}
