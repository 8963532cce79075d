/*
 * Outer observer for WeakOperator. Each value is mapped to an Observable, and ForwardObserver
 * passes that Observable's values to the shared downstream. Completions are counted through
 * SharedSubscription, so the downstream completes only after the outer source and every inner
 * source have finished.
 */
package app.rx;

public final class ConditionalObserver extends EmptyObserver<Object> {
    public final WeakOperator owner;
    public final Observable.SharedSubscription refs;
    public final ChainedCancellable token;
    public final Observer observer;

    public ConditionalObserver(WeakOperator weakOperator, Observable.SharedSubscription sharedSubscription, ChainedCancellable chainedCancellable, Observer observer) {
        super();
        this.owner = weakOperator;
        this.refs = sharedSubscription;
        this.token = chainedCancellable;
        this.observer = observer;
    }

    @Override
    public final void onComplete() {
        this.refs.release(this.token);
    }

    @Override
    public final void onNext(Object t) {
        if (!this.owner.chain.isCancelled()) {
            Observable observable = (Observable) this.owner.mapper.apply(t);
            Observable.SharedSubscription sharedSubscription = this.refs;
            // The inner source is counted before subscribing, so an inner source that completes
            // synchronously cannot drop the count to zero early; for example, the count goes from
            // 1 to 2 on onNext and back to 1 when the inner source completes.
            sharedSubscription.refs.getAndIncrement();
            final ChainedCancellable chainedCancellable = new ChainedCancellable();
            chainedCancellable.setNext(observable.subscribe(new ForwardObserver(sharedSubscription, chainedCancellable)));
            return;
        }
        // Once the chain is cancelled, the outer subscription is stopped and its share of the
        // count is released.
        this.token.cancel();
        this.refs.release(this.token);
    }
}
