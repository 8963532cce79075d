package de.elvivio.app;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The task list behind {@link AsyncTaskObserver}: observed tasks are kept until they are cancelled.
 */
public final class TaskObserverUtil {

    private TaskObserverUtil() {
    }

    /**
     * Adds the task to the list, made on first use.
     *
     * @return The list holding the task (a new one when the given list was null).
     */
    public static List<AsyncTask> observeTask(List<AsyncTask> tasks, AsyncTask task) {
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        if (task != null) {
            tasks.add(task);
        }
        return tasks;
    }

    /**
     * Cancels (with interrupt) every task of the list that has not finished, and empties it.
     */
    public static void cancelTasks(List<AsyncTask> tasks) {
        if (tasks == null) {
            return;
        }
        for (AsyncTask task : tasks) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
            }
        }
        tasks.clear();
    }
}
