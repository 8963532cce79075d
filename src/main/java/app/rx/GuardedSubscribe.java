/*
 * Subscribes upstream through a GuardedObserver so that events reach the observer on the
 * scheduler's looper. The token is created before subscribing so the observer can check it, and
 * setNext links it to the upstream subscription afterwards.
 */
package app.rx;

public final class GuardedSubscribe implements Function {
    public final Observable upstream;
    public final Scheduler scheduler;

    public GuardedSubscribe(Observable observable, Scheduler scheduler) {
        this.upstream = observable;
        this.scheduler = scheduler;
    }

    @Override
    public final Object apply(Object obj) {
        Observer observer = (Observer) obj;
        ChainedCancellable chainedCancellable = new ChainedCancellable();
        chainedCancellable.setNext(this.upstream.subscribe(new GuardedObserver(this, chainedCancellable, observer)));
        return chainedCancellable;
    }
}
