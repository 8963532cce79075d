/*
 * Subscribes the observer to the source and, once the source completes, to the Subject through
 * RepeatObserver. Every subscription goes into one chain shared by all subscribers, so cancelling
 * the returned token stops all of them.
 */
package app.rx;

public final class RepeatOperator implements Function {
    public final CompositeCancellable chain;
    public final Observable scheduler;
    public final Observable source;

    public RepeatOperator(CompositeCancellable compositeCancellable, Observable observable, Subject subject) {
        this.chain = compositeCancellable;
        this.source = observable;
        this.scheduler = subject;
    }

    @Override
    public final Object apply(Object obj) {
        Observer observer = (Observer) obj;
        this.chain.add(this.source.subscribe(new RepeatObserver(this, observer)));
        return new Cancellable(new CancelTask(this));
    }
}
