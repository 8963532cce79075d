/*
 * Minimal push stream: an Observable wraps a subscribe function that takes an Observer and returns
 * a Cancellable, and operators are built by wrapping one function in another. Values arrive
 * through onNext and the end through onComplete; there is no error channel. SharedSubscription
 * counts the live sources behind one downstream observer, and ValueHolder keeps state between
 * calls of a function.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicInteger;

public class Observable<T> {
    public final Function<Observer<T>, Cancellable> function;

    /**
     * Reference count of the sources feeding one observer. It starts at 1 for the outer source,
     * and each inner source adds one before subscribing.
     */
    public static final class SharedSubscription<T> {
        public final Observer<T> observer;
        public final CompositeCancellable chain;
        public final AtomicInteger refs = new AtomicInteger(1);

        public SharedSubscription(Observer<T> observer, CompositeCancellable compositeCancellable) {
            this.observer = observer;
            this.chain = compositeCancellable;
        }

        public final void release(ChainedCancellable chainedCancellable) {
            // Reaching zero means every source has finished, so the observer completes once and
            // the whole chain is cancelled.
            if (this.refs.decrementAndGet() == 0) {
                this.observer.onComplete();
                this.chain.cancel();
                return;
            }
            CompositeCancellable compositeCancellable = this.chain;
            synchronized (compositeCancellable) {
                if (compositeCancellable.isCancelled()) {
                    return;
                }
                // Otherwise only the finished token leaves the chain, unless the chain was already
                // cancelled.
                compositeCancellable.children.remove(chainedCancellable);
            }
        }
    }

    public static final class ValueHolder<T> {
        public T value;
    }

    public Observable() {
        this(null);
    }

    public static <T> Observable<T> empty() {
        return new Observable<>(new Function() {
            @Override
            public final Object apply(Object obj) {
                ((Observer) obj).onComplete();
                return new Cancellable();
            }
        });
    }

    public Cancellable subscribe(Observer<T> observer) {
        Function<Observer<T>, Cancellable> function = this.function;
        // With no function, as with the no-argument constructor, the observer is never called, not
        // even to complete.
        return function != null ? function.apply(observer) : new Cancellable();
    }

    public final Observable<T> subscribeOn(final Scheduler scheduler) {
        return new Observable<>(new Function() {
            @Override
            public final Object apply(Object obj) {
                final Observer observer = (Observer) obj;
                final CompositeCancellable compositeCancellable = new CompositeCancellable();
                Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                        // Runs on the scheduler's looper; if the composite was cancelled in the
                        // meantime, add cancels the new subscription at once.
                        compositeCancellable.add(Observable.this.subscribe(observer));
                    }
                };
                // Cancelling the composite before the task runs also cancels the scheduled token,
                // so the subscription never happens.
                compositeCancellable.add(((Schedulers.HandlerScheduler) scheduler).schedule(runnable));
                return compositeCancellable;
            }
        });
    }

    public Observable(Function<Observer<T>, Cancellable> function) {
        this.function = function;
    }

    public static <T> Observable<T> just(final T element) {
        return new Observable<>(new Function() {
            @Override
            public final Object apply(Object obj) {
                Observer observer = (Observer) obj;
                observer.onNext(element);
                observer.onComplete();
                return new Cancellable();
            }
        });
    }
}
