/*
 * Supplies a fresh Observable on demand; LazyOperator calls it at each subscription.
 */
package app.rx;

public interface Provider<T> {
    Observable<T> apply();
}
