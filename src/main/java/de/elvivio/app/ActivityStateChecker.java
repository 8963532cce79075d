package de.elvivio.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.util.Collection;
import java.util.HashSet;

/**
 * This implementation of {@link android.app.Application.ActivityLifecycleCallbacks} can be used with context
 * from android version 14 upwards. It provide a flag to check if the app is in foreground as well as a
 * callback list for all listener who are interested in a foreground switch of the app.
 * 
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityStateChecker implements Application.ActivityLifecycleCallbacks {

	/**
	 * A HashSet, so a listener added twice is notified once. Notification order is not defined.
	 */
	private Collection<AppForegroundAlteringListener> mAppForegroundAlteringListeners =
			new HashSet<AppForegroundAlteringListener>();
	private boolean mIsForeground;
	private boolean mActivityHasResumedDuringBreak;
    /**
     * Starts true so the first resume reports the app as being in the foreground.
     */
    private boolean mActivityComesFromBackground = true;
	/**
	 * new Handler() binds to the looper of the constructing thread. This object must therefore be
	 * built on a thread with a Looper, and the pause checks run there.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Constructor which register this {@link android.app.Application.ActivityLifecycleCallbacks} to the
	 * application.
	 * 
	 * @param application The application to register.
	 */
	public ActivityStateChecker(Application application) {
		// Register this context to the application to get lifecycle callbacks from it
		application.registerActivityLifecycleCallbacks(this);
	}

	/**
	 * @return <code>TRUE</code> if this app run in foreground, <code>FALSE</code> otherwise
	 */
	public boolean isAppInForeground() {
        return mIsForeground;
    }

	/**
	 * Adds an callback listener.
	 * 
	 * @param appForegroundAlteringListener The listener to add.
	 */
	public void addAppForegroundAlteringCallback(AppForegroundAlteringListener appForegroundAlteringListener) {
		mAppForegroundAlteringListeners.add(appForegroundAlteringListener);
	}

	/**
	 * Removes an callback listener.
	 * 
	 * @param appForegroundAlteringListener The listener to remove.
	 */
	public void removeAppForegroundAlteringCallbacks(AppForegroundAlteringListener
            appForegroundAlteringListener) {
        mAppForegroundAlteringListeners.remove(appForegroundAlteringListener);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// unused
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// unused
	}

	@Override
	public void onActivityResumed(Activity activity) {
        // Marks a resume so that any pending pause check sees it and does nothing.
        mActivityHasResumedDuringBreak = true;
		mIsForeground = true;
        // Listeners hear only the switch from background. Moving between this app's activities
        // resumes without notifying.
        if (mActivityComesFromBackground) {
            for (AppForegroundAlteringListener onActivityAlteringCallback : mAppForegroundAlteringListeners) {
                onActivityAlteringCallback.onAppForegroundStateChanged(mIsForeground);
            }
            mActivityComesFromBackground = !mIsForeground;
        }

	}

	@Override
	public void onActivityPaused(Activity activity) {
        mActivityHasResumedDuringBreak = false;

        // 150 ms grace period: when one activity pauses and another resumes within this window,
        // the app is not reported as backgrounded. Posted checks are never removed, so every pause
        // runs its own check.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mActivityHasResumedDuringBreak) {
                    mIsForeground = false;

                    for (AppForegroundAlteringListener onActivityAlteringCallback : mAppForegroundAlteringListeners) {
                        onActivityAlteringCallback.onAppForegroundStateChanged(mIsForeground);
                    }
                    // Set to true so the next resume notifies again.
                    mActivityComesFromBackground = !mIsForeground;
                }
            }
        }, 150);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// unused
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		// unused
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// unused
	}

	/**
	 * Interface which provides a callback method, if the resume / pause callback of the application switch
	 * the state of the application.
	 */
	public interface AppForegroundAlteringListener {

		/**
		 * This method will be triggered, if the foreground state of the application has been changed (e.g.
		 * the application comes from background into foreground). In this case isForeground is TRUE.
		 */
		void onAppForegroundStateChanged(boolean isForeground);
	}
}
