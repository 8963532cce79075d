/*
 * Base cancellation token: cancel runs the optional action at most once, because the action is
 * cleared after it runs, and then marks the token cancelled. Both methods lock on the token.
 */
package app.rx;

public class Cancellable {
    public Runnable onCancel;
    public boolean cancelled = false;

    public Cancellable() {
        this.onCancel = null;
    }

    public synchronized void cancel() {
        if (onCancel != null) {
            onCancel.run();
            onCancel = null;
        }
        cancelled = true;
    }

    public final synchronized boolean isCancelled() {
        return cancelled;
    }

    public Cancellable(Runnable onCancel) {
        this.onCancel = onCancel;
    }
}
