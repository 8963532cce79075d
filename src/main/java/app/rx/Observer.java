/*
 * Receiver of stream values and a single completion signal, with no error callback.
 */
package app.rx;

public interface Observer<T> {
    void onComplete();

    void onNext(T t);
}
