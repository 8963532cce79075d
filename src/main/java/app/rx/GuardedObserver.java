/*
 * Observer that re-posts each event onto the HandlerScheduler's looper thread. When the posted
 * task runs, it drops the event if the subscription token has been cancelled by then. Events
 * posted to one looper run in posting order, so values and completion keep their sequence.
 */
package app.rx;

public final class GuardedObserver implements Observer<Object> {
    public final GuardedSubscribe source;
    public final ChainedCancellable token;
    public final Observer observer;

    public GuardedObserver(GuardedSubscribe guardedSubscribe, ChainedCancellable chainedCancellable, Observer observer) {
        this.source = guardedSubscribe;
        this.token = chainedCancellable;
        this.observer = observer;
    }

    @Override
    public final void onComplete() {
        // The scheduler is cast to HandlerScheduler, so any other Scheduler type fails here with
        // ClassCastException.
        Schedulers.HandlerScheduler handlerScheduler = (Schedulers.HandlerScheduler) source.scheduler;
        final Observer downstream = this.observer;
        final ChainedCancellable chainedCancellable = this.token;
        handlerScheduler.schedule(new Runnable() {
            @Override
            public final void run() {
                // The check happens when the task runs, not when it is posted, so cancelling after
                // posting still stops delivery.
                if (chainedCancellable.isCancelled()) {
                    return;
                }
                downstream.onComplete();
            }
        });
    }

    @Override
    public final void onNext(final Object value) {
        Schedulers.HandlerScheduler handlerScheduler = (Schedulers.HandlerScheduler) source.scheduler;
        final Observer downstream = this.observer;
        final ChainedCancellable chainedCancellable = this.token;
        handlerScheduler.schedule(new Runnable() {
            @Override
            public final void run() {
                // The same run-time check applies to values: a value posted before cancellation is
                // dropped if cancellation happens first.
                if (chainedCancellable.isCancelled()) {
                    return;
                }
                downstream.onNext(value);
            }
        });
    }
}
