/*
 * Subscribes the observer to both sources in turn through one JoinObserver, so their values
 * interleave and completion comes only after both finish. A new counter for each subscription
 * keeps completion counting separate per subscriber, and the returned composite cancels both
 * sources.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicInteger;

public final class MergeOperator implements Function {
    public final Observable first;
    public final Observable second;

    public MergeOperator(Observable first, Observable second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object obj) {
        Observer observer = (Observer) obj;
        AtomicInteger atomicInteger = new AtomicInteger(0);
        CompositeCancellable compositeCancellable = new CompositeCancellable();
        JoinObserver joinObserver = new JoinObserver(observer, atomicInteger);
        compositeCancellable.add(this.first.subscribe(joinObserver));
        compositeCancellable.add(this.second.subscribe(joinObserver));
        return compositeCancellable;
    }
}
