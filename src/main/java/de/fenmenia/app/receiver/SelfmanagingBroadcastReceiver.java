/*
 * Base class for receivers that register with LocalBroadcastManager while a LifecycleOwner is
 * started and unregister when it stops. Subclasses only supply getIntentFilter. Because the
 * constructor adds the observer, a lifecycle that is already started triggers onStart before the
 * subclass constructor body runs, so getIntentFilter must not rely on subclass instance fields.
 */
package de.fenmenia.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class SelfmanagingBroadcastReceiver extends BroadcastReceiver implements LifecycleObserver {

    //region Fields
    private final Context context;
    //endregion

    //region Methods
    public abstract IntentFilter getIntentFilter();
    //endregion

    //region Constructor

    public SelfmanagingBroadcastReceiver(LifecycleOwner lifecycleOwner, Context context) {
        super();
        this.context = context;
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        lifecycle.addObserver(this);
    }
    //endregion

    //region Lifecycle notifications

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The filter is fetched on every start, so a subclass may return a different one each
        // time.
        IntentFilter filter = this.getIntentFilter();
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this, filter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // This pairs with the registration in onStart; both use the same stored Context.
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this);
    }
    //endregion
}
