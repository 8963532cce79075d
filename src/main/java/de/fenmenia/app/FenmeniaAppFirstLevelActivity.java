/*
 * Base activity that keeps the current locale applied, times setContentView, reports resume and
 * pause to A4S, and defers queued work until the activity resumes. onCreate applies the default
 * locale before the superclass runs. It then registers a local locale-change receiver, which
 * onDestroy unregisters, creates the handler and adds the activity as its own lifecycle observer.
 * Because of that observer, each ON_RESUME drains pendingRunnables onto the handler.
 */
package de.fenmenia.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ad4screen.sdk.A4S;

import de.elvivio.app.BaseActivity;
import de.fenmenia.app.receiver.LocaleChangedBroadcastReceiver;
import de.fenmenia.app.tracking.performance.PerformanceTracer;
import de.fenmenia.app.tracking.performance.Trace;
import de.fenmenia.app.utils.LocaleNames;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class FenmeniaAppFirstLevelActivity extends BaseActivity implements LifecycleObserver, LocaleActions {

    /**
     * Filled by subclasses through addPendingRunnable and emptied on the next resume; the capacity
     * of 2 only sizes the initial list.
     */
    List<Runnable> pendingRunnables;
    private LocaleChangedBroadcastReceiver localeReceiver;
    private Handler handler;

    public FenmeniaAppFirstLevelActivity() {
        this.pendingRunnables = new ArrayList<>(2);
    }

    @Override
    public void onLocaleChanged(Locale locale) {
        LocaleNames.apply(locale, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both the activity and the incoming configuration get the current default locale before
        // the superclass handles the change.
        Locale currentLocale = Locale.getDefault();

        LocaleNames.apply(currentLocale, this);
        LocaleNames.apply(newConfig, currentLocale);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setContentView(int layoutResID) {

        Trace trace = PerformanceTracer.startTrace("Activity_setContentView");
        trace.start();
        trace.putAttribute("activity", getLocalClassName());
        super.setContentView(layoutResID);
        trace.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Locale currentLocale = Locale.getDefault();
        // Applied before super.onCreate so that the base setup already runs under this locale.
        LocaleNames.apply(currentLocale, this);

        super.onCreate(savedInstanceState);

        localeReceiver = new LocaleChangedBroadcastReceiver(this);
        // The receiver is registered with the local broadcast manager, so it is reached only by
        // in-app broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(localeReceiver, ACTION_LOCALE_CHANGED);

        handler = new Handler();

        getLifecycle().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy without a receiver having been created in onCreate.
        if (localeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localeReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getA4S().setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        A4S.get(this).startActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        A4S.get(this).stopActivity(this);
    }

    public A4S getA4S() {

        return A4S.get(this);
    }

    protected void addPendingRunnable(Runnable runnable) {
        pendingRunnables.add(runnable);
    }

    /**
     * Called through the lifecycle observer added in onCreate. The loop walks from the end and
     * removes each item before posting it, so the list is empty afterwards and nothing is posted
     * twice. The last-added runnable is posted first, each 50 ms after the resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void executePendingOnResumeRunnables() {
        if (pendingRunnables.size() > 0) {
            for (int i = pendingRunnables.size() - 1; i >= 0; i--) {
                Runnable runnable = pendingRunnables.remove(i);
                handler.postDelayed(runnable, 50);
            }
        }
    }
}
