package de.elvivio.util;

/**
 * Work posted to run later (e.g. with View.postDelayed); {@link #execute()} holds it.
 */
public abstract class DeferredRunnable implements Runnable {

	@Override
	public final void run() {
		execute();
	}

	/**
	 * The deferred work.
	 */
	public abstract void execute();
}
