package de.elvivio.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * This class serves as basic {@link android.app.Activity}. It does the projects specific configuration.
 */
public class AppBaseActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener,
        ActivityStarter, AsyncTaskObserver {

    private BackInterceptor mBackInterceptor;
    private List<AsyncTask> mTaskList = null;
    /**
     * Both maps are created on the first registration with a callback and stay null until then.
     */
    private HashMap<Integer, OnActivityResultCallback> callbacks;
    private HashMap<Integer, OnRequestPermissionResultCallback> permissionCallbacks;
    private CharSequence mSubtitle;

    /**
     * Interface definition for a callback to parent activity being notified when a "hardware" back key is
     * pressed from the user.
     */
    public interface BackInterceptor {
        /**
         * Called when a "hardware" back key is pressed.
         * 
         * @return <code>TRUE</code>, if is processed. <code>FALSE</code>, otherwise.
         */
        boolean onBackPressed();
    }

    /**
     * When adding a new {@link Fragment} or {@link BaseFragment} to FragmentManager you have to set the id
     * of the container to android.R.id.content, because this is the ID which is set to all activity
     * contents.
     * 
     * @return The activity content view.
     */
    public View getContentView() {
        // android.R.id.content is the container holding every activity's content view.
        return findViewById(android.R.id.content);
    }

    /**
     * Override this method to change the default font of the action view menu items.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);

        MenuItem item;
        int index = 0;
        try {
            // Walks items until getItem throws, rather than using menu.size(). Items without an
            // action view are skipped.
            while (true) {
                item = menu.getItem(index);
                View v = MenuItemCompat.getActionView(item);
                if (v != null) {
                    overrideFonts(this, v);
                }
                index++;
            }
        } catch (IndexOutOfBoundsException e) {
            // end of the menu items reached
        }

        return result;
    }

    /**
     * @return Subtitle of actionbar.
     */
    public CharSequence getSubtitle() {
        return mSubtitle;
    }

    /**
     * Set a subtitle to the actionbar
     * 
     * @param mSubtitle The subtitle to set
     */
    public void setSubtitle(CharSequence mSubtitle) {
        this.mSubtitle = mSubtitle;
        // The hook receives the value just stored.
        onSubtitleChanged(getSubtitle());
    }

    /**
     * Called when the subtitle changed, so that every class can glom onto it.
     * 
     * @param newSubtitle The new subtitle
     */
    protected void onSubtitleChanged(CharSequence newSubtitle) {
        // unused here
    }

    private ActionMode actionMode = null;

    /**
     * Gets the current {@link ActionMode}.
     * 
     * @return Current set {@link ActionMode}.
     */
    public ActionMode getActionMode() {
        return actionMode;
    }

    /**
     * Sets the {@link ActionMode} for this activity.
     * 
     * @param actionMode The action mode to set.
     */
    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    /**
     * Finishes the current selection mode for this activity.
     */
    public void finishActionMode() {
        // Finish current ActionMode if we have one
        ActionMode mode = getActionMode();
        if (mode != null) {
            mode.finish();
        }

        // Also set the action mode to null - since we are having it done from above
        setActionMode(null);
    }

    public void finish(long delayMillis) {
        ActivityHelper.finish(this, delayMillis);
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        // Order matters: finishing before storing means only the previous mode is finished. With
        // the calls reversed, the mode just started would be finished at once.
        super.onSupportActionModeStarted(mode);

        // When starting an ActionMode, we want to finish any other active ActionMode we got
        finishActionMode();
        // Finally set the reference to the one we just started
        setActionMode(mode);
    }

    /**
     * This function is called after Activity's onCreate(Bundle) method and it is used to override the fonts
     * of the window's decor view.
     * 
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down
     *            then this Bundle contains the data it most recently supplied in
     *            onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so views set there are already in the decor view and get the fonts.
        overrideFonts(this, getWindow().getDecorView());
    }

    /**
     * Overrides the fonts for the given view.
     * 
     * @param context Context associated with
     * @param view Set the updated view for change the font
     */
    protected void overrideFonts(Context context, View view) {
        FontManager.getInstance().overrideFonts(context, view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Observed tasks are cancelled before the activity is torn down.
        TaskObserverUtil.cancelTasks(mTaskList);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    /**
     * Calls to parent activity the method for "hardware" back key is pressed, if parent set an Interceptor.
     */
    @Override
    public void onBackPressed() {
        BackInterceptor currentBackInterceptor = getBackInterceptor();
        // Platform back handling runs only when no interceptor is set or the interceptor returns
        // false.
        if (currentBackInterceptor == null || !currentBackInterceptor.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Gets the current parent Interceptor for "hardware" back key pressed.
     */
    public BackInterceptor getBackInterceptor() {
        return mBackInterceptor;
    }

    /**
     * Sets the parent Interceptor for "hardware" back key pressed.
     * 
     * @param backInterceptor The interceptor to set.
     */
    public void setBackInterceptor(BackInterceptor backInterceptor) {
        mBackInterceptor = backInterceptor;
    }

    /**
     * Removes the parent Interceptor for "hardware" back key pressed, if it exists.
     * 
     * @param backInterceptor The interceptor to remove.
     */
    public void detachBackInterceptor(BackInterceptor backInterceptor) {
        BackInterceptor currentBackInterceptor = getBackInterceptor();
        // Compared by reference, so an interceptor that is no longer current cannot remove a newer
        // one.
        if (currentBackInterceptor == backInterceptor) {
            setBackInterceptor(null);
        }
    }

    @Override
    public void onBackStackChanged() {
        int numFragments = getSupportFragmentManager().getBackStackEntryCount();
        boolean hasBackStack = numFragments > 0;
        try {
            // getSupportActionBar returns null without an action bar. The exception is swallowed
            // and the titles are still refreshed below.
            getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackStack);
        } catch (NullPointerException e) {
            // could happen if we want to set the up-indicator but the actionbar
            // wasn't initialized yet.
        }
        updateFragmentTitles();
    }

    /**
     * Updates the fragment titles depending on the top fragment in the fragment manager
     */
    protected void updateFragmentTitles() {
        /// If a fragment is found on top, we will set its title and subtitle
        Fragment f = getTopFragment();
        // A null top fragment, or one that is not a BaseFragment, leaves the titles as they are.
        if (f instanceof BaseFragment) {
            /// refresh title
            ((BaseFragment) f).refreshTitle();

            /// refresh subtitle
            ((BaseFragment) f).refreshSubtitle();
        }
    }

    /**
     * Gets the top fragment based on the backStackCount.
     * 
     * @return The top fragment based on the stack.
     */
    public Fragment getTopFragment() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment topFragment = null;

        if (manager != null) {
            List<Fragment> activeFragments = manager.getFragments();
            // Assumes getFragments lists one root fragment plus one per back stack entry. With 0
            // entries index 0 is taken; with 2 entries, index 2. An index past the end of the list
            // falls back to the last fragment.
            if (activeFragments != null && !activeFragments.isEmpty()) {
                topFragment = activeFragments.get(Math.min(manager.getBackStackEntryCount(),
                        activeFragments.size() - 1));
            }
        }
        return topFragment;
    }

    public HashMap<Integer, OnActivityResultCallback> getActivityResultCallbacks() {
        return callbacks;
    }

    public void setActivityResultCallbacks(HashMap<Integer, OnActivityResultCallback> callbacks) {
        this.callbacks = callbacks;
    }
    
    public HashMap<Integer, OnRequestPermissionResultCallback> getRequestPermissionResultCallbacks() {
        return permissionCallbacks;
    }

    public void setRequestPermissionResultCallbacks(HashMap<Integer, OnRequestPermissionResultCallback> permissionCallbacks) {
        this.permissionCallbacks = permissionCallbacks;
    }

    @SuppressLint({ "UseSparseArrays" })
	@Override
    public void requestPermissionWithCallback(OnRequestPermissionResultCallback callback, 
    			String[] permissions, int requestCode) {
        if (callback != null) {
            if (getRequestPermissionResultCallbacks() == null) {
                setRequestPermissionResultCallbacks(new HashMap<Integer, OnRequestPermissionResultCallback>());
            }

            // One callback per request code: a later registration with the same code replaces the
            // earlier one. A null callback registers nothing, but the request is still made.
            getRequestPermissionResultCallbacks().put(requestCode, callback);
        }

        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @SuppressLint({ "UseSparseArrays" })
    @Override
    public void startActivityForResultWithCallback(OnActivityResultCallback callback, Intent intent,
                                                   int requestCode) {
        if (callback != null) {
            if (getActivityResultCallbacks() == null) {
                setActivityResultCallbacks(new HashMap<Integer, OnActivityResultCallback>());
            }

            getActivityResultCallbacks().put(requestCode, callback);
        }

        // Without a callback this behaves like plain startActivityForResult.
        startActivityForResult(intent, requestCode);
    }

	@Override
	public Context getContext() {
		return this;
	}
	
	@Override
	public void forceApplicationClose(int code) {
		finish();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HashMap<Integer, OnActivityResultCallback> callbacks = getActivityResultCallbacks();
        if (callbacks != null) {
            OnActivityResultCallback callback = callbacks.get(requestCode);
            if (callback != null) {
                // Each callback fires once and is then removed. super still receives every result,
                // handled or not.
                callback.onActivityResult(requestCode, resultCode, data);
                callbacks.remove(requestCode);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        HashMap<Integer, OnRequestPermissionResultCallback> callbacks = getRequestPermissionResultCallbacks();
        if (callbacks != null) {
            // Same one-shot rule as activity results: the callback is removed after it fires, and
            // super always runs.
            OnRequestPermissionResultCallback callback = callbacks.get(requestCode);
            if (callback != null) {
                callback.onRequestPermissionResult(requestCode, permissions, grantResults);
                callbacks.remove(requestCode);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int checkPermission(String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(this, permission);
    }

	@Override
	public void observeTask(AsyncTask task) {
		mTaskList = TaskObserverUtil.observeTask(mTaskList, task);
	}

    /**
     * The activity itself is the observer.
     */
    public AsyncTaskObserver getTaskObserver() {
        return this;
    }
}
