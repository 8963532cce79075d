/*
 * Flat-maps a source that is held only through a WeakReference. If the source is gone, the
 * observer completes at once. Otherwise the source's values go through ConditionalObserver and
 * mapper, and completion is counted in a new SharedSubscription. The returned chain is the shared
 * composite, so cancelling it stops everything it holds.
 */
package app.rx;

import java.lang.ref.WeakReference;

public final class WeakOperator implements Function {
    public final CompositeCancellable chain;
    public final WeakReference target;
    public final Function mapper;

    public WeakOperator(CompositeCancellable compositeCancellable, WeakReference weakReference, Function function) {
        this.chain = compositeCancellable;
        this.target = weakReference;
        this.mapper = function;
    }

    @Override
    public final Object apply(Object obj) {
        Observer observer = (Observer) obj;
        Observable.SharedSubscription sharedSubscription = new Observable.SharedSubscription(observer, this.chain);
        Observable observable = (Observable) this.target.get();
        if (observable != null) {
            ChainedCancellable chainedCancellable = new ChainedCancellable();
            // The token is added before subscribing, so a chain cancelled during subscribe reaches
            // it, and setNext then stops the upstream.
            this.chain.add(chainedCancellable);
            chainedCancellable.setNext(observable.subscribe(new ConditionalObserver(this, sharedSubscription, chainedCancellable, observer)));
            return this.chain;
        }
        observer.onComplete();
        return new Cancellable();
    }
}
