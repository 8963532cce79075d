/*
 * Observer shared by both sources of a MergeOperator. Each call locks on the downstream observer,
 * so the two sources never call it at the same time.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicInteger;

public final class JoinObserver implements Observer<Object> {
    public final Observer observer;
    public final AtomicInteger counter;

    public JoinObserver(Observer observer, AtomicInteger atomicInteger) {
        this.observer = observer;
        this.counter = atomicInteger;
    }

    @Override
    public final void onComplete() {
        Observer originalObserver = this.observer;
        synchronized (originalObserver) {
            // Completion is passed on only at the second onComplete: the first raises the counter
            // to 1, and the second raises it to 2.
            if (this.counter.incrementAndGet() == 2) {
                this.observer.onComplete();
            }
        }
    }

    @Override
    public final void onNext(Object t) {
        Observer originalObserver = this.observer;
        synchronized (originalObserver) {
            this.observer.onNext(t);
        }
    }
}
