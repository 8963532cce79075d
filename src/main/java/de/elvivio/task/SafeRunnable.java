package de.elvivio.task;

import timber.log.Timber;

/**
 * A Runnable whose work may fail without taking the posting thread (usually the main thread)
 * down: an exception from {@link #safeRun()} is logged and dropped.
 */
public abstract class SafeRunnable implements Runnable {

	@Override
	public final void run() {
		try {
			safeRun();
		} catch (RuntimeException e) {
			Timber.e(e, "SafeRunnable failed");
		}
	}

	/**
	 * The work to run.
	 */
	public abstract void safeRun();
}
