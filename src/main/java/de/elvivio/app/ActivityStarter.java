package de.elvivio.app;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * This interface provides methods for implementing class to be able to start a new {@link android.app.Activity}
 * and receive callback.
 */
public interface ActivityStarter {

    /**
     * Starts new {@link android.app.Activity} as a "child" activity when the child Activity have to return a
     * result. The result is delivered to the given callback.
     * 
     * @param callback Callback will be invoked when the child activity is finished. If this parameter is
     *            <code>NULL</code> it is the same as call
     *            {@link android.app.Activity#startActivityForResult(android.content.Intent, int)}.
     * @param intent The intent to start.
     * @param requestCode If >= 0, this code will be returned in onActivityResult() when the activity exits.
     * @see android.app.Activity#startActivityForResult(android.content.Intent, int)
     */
    public void startActivityForResultWithCallback(OnActivityResultCallback callback, Intent intent,
                                                   int requestCode);


    /**
     * Return the context this starter is currently associated with.
     * 
     * @return the context this starter is currently associated with.
     */
    public Context getContext();

    /**
     * Forces application to close.
     */
    public void forceApplicationClose(int requestCode);
    

    /**
     * Callback for asynchronous results.
     */
    public interface OnActivityResultCallback {
        /**
         * This method will be invoked when the child Activity is finished (when the method
         * {@link android.app.Activity#finish()} of child activity is called). This is the same as
         * {@link android.app.Activity#onActivityResult(int, int, Intent)} method.
         *
         * @param requestCode The integer request code originally supplied to
         *            startActivityForResult(), allowing you to identify who this result came
         *            from.
         * @param resultCode The integer result code returned by the child activity through its setResult().
         * @param data An Intent, which can return result data to the caller
         *            (various data can be attached to Intent "extras").
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

    }

    /**
     * Interface to receive the result of a permission request.
     */
    public interface OnRequestPermissionResultCallback {

      /**
       * Callback for the result from requesting permissions via {@link #requestPermissionWithCallback}.
       *
       * @param requestCode The request code passed in {@link #requestPermissionWithCallback}.
       * @param permissions The requested permissions. Never null.
       * @param grantResults The grant results for the corresponding permissions
       *     which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
       *     or {@link android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
       */
      void onRequestPermissionResult(int requestCode, @NonNull String[] permissions,
                               @NonNull int[] grantResults);
    }
    
    /**
     * Requests permissions to be granted to this application. After the user has accepted or
     * rejected the requested permissions the given callback is notified.
     *
     * @param callback Callback to notify with the result, may be <code>NULL</code>.
     * @param permissions The requested permissions.
     * @param requestCode Application specific request code to match with a result.
     *    <p>
     *    Should be >= 0.
     *    </p>
     *
     * @see #checkPermission(String)
     */
    public void requestPermissionWithCallback(OnRequestPermissionResultCallback callback, 
    			String[] permissions, int requestCode);


	/**
     * Determine whether you have been granted a particular permission.
     *
     * @param permission The name of the permission being checked.
     *
     * @return {@link android.content.pm.PackageManager#PERMISSION_GRANTED} if you have the
     * permission, or {@link android.content.pm.PackageManager#PERMISSION_DENIED} if not.
     */
    public int checkPermission(String permission);
    
}
