package de.fenmenia.app.receiver;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Waits for a PACKAGE_CHANGED broadcast about this app's package, then reports the current
 * SearchableInfo of the search component and unregisters itself.
 */
public class SearchableInfoChangedReceiver extends BroadcastReceiver implements LifecycleObserver {

    public interface SearchableInfoListener {
        void onSearchableInfoChanged(SearchableInfo searchableInfo);
    }

    private final Context context;
    private final ComponentName componentName;
    private final SearchableInfoListener listener;

    private ComponentName getComponentName() {
        return this.componentName;
    }

    public SearchableInfoChangedReceiver(Context context, ComponentName searchComponentName, LifecycleOwner lifecycleOwnerOwner, SearchableInfoListener listener) {

        this.context = context;
        this.componentName = searchComponentName;
        this.listener = listener;

        // With an owner, registration waits for ON_START. If the owner returns a null lifecycle,
        // the receiver is never registered.
        if (lifecycleOwnerOwner != null) {
            Lifecycle lifecycle = lifecycleOwnerOwner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(this);
            }
        } else {
            // when not binding to a lifecycle then we start it immediately
            start();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        // Registered on the context, not locally, because PACKAGE_CHANGED is a system broadcast.
        this.context.registerReceiver(this, createFilter());
    }

    private IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_CHANGED);
        // The broadcast carries its package as a package: URI, and a filter without a data scheme
        // does not match intents that carry data.
        filter.addDataScheme("package");
        return filter;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        try {
            this.context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // receiver is already unregistered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // package of this app
        String ownPackage = context.getPackageName();
        // package the intent refers to
        String otherPackage = getPackageFromIntent(intent);

        if (this.listener != null) {
            // Changes to other packages are ignored and keep the receiver registered.
            if (ownPackage.equals(otherPackage)) {
                SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
                ComponentName componentName = this.getComponentName();
                if (componentName != null) {
                    if (searchManager != null) {
                        SearchableInfo searchableInfo = searchManager.getSearchableInfo(componentName);
                        this.listener.onSearchableInfoChanged(searchableInfo);
                    }
                }
            }
        }

        // The receiver unregisters after the first broadcast for this app's package, so it reports at
        // most once per start. The later ON_STOP call to stop is absorbed by its catch.
        if (ownPackage.equals(otherPackage)) {
            this.stop();
        }
    }

    private String getPackageFromIntent(Intent intent) {
        Uri uri = intent.getData();
        // For package:com.example.app the scheme-specific part is com.example.app.
        return uri != null ? uri.getSchemeSpecificPart() : null;
    }
}
