/*
 * Receives app-local broadcasts for badge, user and assortment updates while an owning lifecycle
 * is started. ON_START gets the LocalBroadcastManager and registers this receiver once for each
 * action. ON_STOP unregisters it, which removes all three registrations in one call. onReceive
 * dispatches by action string.
 */
package de.fenmenia.app.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@SuppressWarnings("WeakerAccess")
public class FenmeniaGlobalEventListener extends BroadcastReceiver implements LifecycleObserver {
	
	private LocalBroadcastManager broadcastManager;
	private Context context;
	
	public FenmeniaGlobalEventListener(Context context) {
		this.context = context;
	}
	
	/**
	 * The three registrations share one receiver instance, so a broadcast for any of the actions
	 * reaches the same onReceive. broadcastManager is set only here, and stop depends on it.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	private void init() {
		broadcastManager = LocalBroadcastManager.getInstance(context);
		broadcastManager.registerReceiver(this, new IntentFilter("ACTION_BADGES_UPDATED"));
		broadcastManager.registerReceiver(this, new IntentFilter("ACTION_USER_UPDATED"));
		broadcastManager.registerReceiver(this, new IntentFilter("ACTION_ASSORTMENT_UPDATED"));
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	private void stop() {
		broadcastManager.unregisterReceiver(this);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Null intents and intents without an action are ignored, and actions other than the three
		// listed match no case.
		if (intent != null) {
			String action = intent.getAction();
			if (action != null) {
				switch (action) {
					case "ACTION_BADGES_UPDATED": {
						break;
					}
					case "ACTION_USER_UPDATED": {
						break;
					}
					case "ACTION_ASSORTMENT_UPDATED": {
						break;
					}
				}
			}
		}
	}
}
