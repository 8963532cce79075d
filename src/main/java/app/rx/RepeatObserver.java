/*
 * Forwards the source's values and, instead of completing, subscribes the same observer to the
 * owner's scheduler Observable, adding that subscription to the owner's chain.
 */
package app.rx;

public final class RepeatObserver implements Observer<Object> {
    public final RepeatOperator owner;
    public final Observer observer;

    public RepeatObserver(RepeatOperator repeatOperator, Observer observer) {
        this.owner = repeatOperator;
        this.observer = observer;
    }

    @Override
    public final void onComplete() {
        RepeatOperator operator = this.owner;
        operator.chain.add(operator.scheduler.subscribe(this.observer));
    }

    @Override
    public final void onNext(Object t) {
        this.observer.onNext(t);
    }
}
