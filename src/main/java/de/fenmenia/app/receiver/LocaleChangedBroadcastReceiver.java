/*
 * Forwards local locale-change broadcasts to a LocaleActions listener, registering with
 * LocalBroadcastManager only while a bound lifecycle is started. observeLifecycle must be called
 * first: it stores the Context and adds the observer, and the start and stop handlers do nothing
 * while the Context is still null.
 */
package de.fenmenia.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.fenmenia.app.LocaleActions;

import java.util.Locale;

public class LocaleChangedBroadcastReceiver extends BroadcastReceiver implements LifecycleObserver {
    private Context context;
    private LocaleActions listener;

    public LocaleChangedBroadcastReceiver(LocaleActions listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(LocaleActions.LOCALE_CHANGED_FILTER.hasAction(intent.getAction())) {
            // The locale travels as a Serializable extra; when it is absent the device default
            // locale is reported instead, so the listener never receives null.
            Locale changedLocale = (Locale) intent.getSerializableExtra("extra_data_locale");
            changedLocale = changedLocale != null ? changedLocale : Locale.getDefault();
            this.listener.onLocaleChanged(changedLocale);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        if(this.context != null) {
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this, LocaleActions.LOCALE_CHANGED_FILTER);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        if(this.context != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this);
        }
    }

    /**
     * Adding an observer to a lifecycle that is already started replays ON_START at once, so
     * registration also happens when this is called late.
     */
    public void observeLifecycle(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        lifecycleOwner.getLifecycle().addObserver(this);
    }
}
