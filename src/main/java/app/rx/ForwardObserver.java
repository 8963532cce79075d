/*
 * Inner observer used by ConditionalObserver. Values go straight to the shared downstream
 * observer, and completion releases this inner source's count and token in the SharedSubscription.
 */
package app.rx;

public final class ForwardObserver implements Observer<Object> {
    public final Observable.SharedSubscription refs;
    public final ChainedCancellable token;

    public ForwardObserver(Observable.SharedSubscription sharedSubscription, ChainedCancellable chainedCancellable) {
        this.refs = sharedSubscription;
        this.token = chainedCancellable;
    }

    @Override
    public final void onComplete() {
        this.refs.release(this.token);
    }

    @Override
    public final void onNext(Object t) {
        this.refs.observer.onNext(t);
    }
}
