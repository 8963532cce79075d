/*
 * Runs tasks on an Android Looper. schedule posts a guarded task through a Handler and returns a
 * token; once that token is cancelled, the task skips its work when it runs. Cancelling after the
 * task has started has no effect.
 */
package app.rx;

import android.os.Handler;
import android.os.Looper;

public final class Schedulers {
    /**
     * Shared scheduler slot; it starts as null.
     */
    public static HandlerScheduler mainScheduler = null;

    public static final class HandlerScheduler implements Scheduler {
        public final Looper looper;

        public HandlerScheduler(Looper looper) {
            this.looper = looper;
        }

        public final Cancellable schedule(final Runnable runnable) {
            Handler handler = new Handler(this.looper);
            final Cancellable cancellable = new Cancellable();
            final Runnable guarded = new Runnable() {
                @Override
                public final void run() {
                    if (cancellable.isCancelled()) {
                        return;
                    }
                    runnable.run();
                }
            };
            handler.post(guarded);
            return cancellable;
        }
    }
}
