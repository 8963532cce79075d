package de.elvivio.app;

import android.os.AsyncTask;

/**
 * A screen that keeps the tasks it starts, so that it can cancel them when it goes away.
 */
public interface AsyncTaskObserver {

    void observeTask(AsyncTask task);
}
