package app.rx;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An observable that is also an observer: each value it is given goes to every current
 * subscriber. Cancelling a subscription removes its observer through RemoveTask.
 */
public class Subject<T> extends Observable<T> implements Observer<T> {
    public final CopyOnWriteArrayList<Observer<T>> observers = new CopyOnWriteArrayList<>();

    @Override
    public Cancellable subscribe(Observer<T> observer) {
        synchronized (this) {
            observers.add(observer);
        }
        return new Cancellable(new RemoveTask(this, observer));
    }

    @Override
    public void onNext(T t) {
        for (Observer<T> observer : observers) {
            observer.onNext(t);
        }
    }

    @Override
    public void onComplete() {
        for (Observer<T> observer : observers) {
            observer.onComplete();
        }
    }
}
