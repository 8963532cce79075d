/*
 * Observer base whose onComplete does nothing, so subclasses need only supply onNext.
 */
package app.rx;

public abstract class EmptyObserver<T> implements Observer<T> {
    @Override
    public void onComplete() {
    }
}
