/*
 * Relays the local "ACTION_REMOTE_CONFIG_RECEIVED" broadcast to a ConfigListener. Registration and
 * unregistration come from SelfmanagingBroadcastReceiver, which asks getIntentFilter for the
 * filter on each start, and createIntent builds the matching intent for senders.
 */
package de.fenmenia.app.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LifecycleOwner;

public class RemoteConfigBroadcastReceiver extends SelfmanagingBroadcastReceiver {
    /**
     * A single static filter serves every instance; its action string must stay equal to the one
     * in createIntent, or sent intents will not match.
     */
    private static final IntentFilter configFilter = new IntentFilter("ACTION_REMOTE_CONFIG_RECEIVED");

    @Override
    public IntentFilter getIntentFilter() {
        return configFilter;
    }

    private final ConfigListener listener;

    public interface ConfigListener {
        void onConfigReceived();
    }

    public static Intent createIntent() {
            return new Intent("ACTION_REMOTE_CONFIG_RECEIVED");
    }

    //region Constructor

    public RemoteConfigBroadcastReceiver(LifecycleOwner lifecycleOwner, Context context, ConfigListener listener) {
        super(lifecycleOwner, context);
        this.listener = listener;
    }
    //endregion

    //region overridden methods

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action is checked against the filter again here, so an intent delivered with any
        // other action is ignored.
        if(getIntentFilter().matchAction(action)) {
            // do not let the broadcaster crash
            try {
                this.listener.onConfigReceived();
            } catch (Exception ignored) { }
        }
    }
    //endregion
}
