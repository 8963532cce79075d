/*
 * Asks the provider for a new Observable at each subscription, subscribes the observer to it and
 * returns that subscription's token.
 */
package app.rx;

public final class LazyOperator implements Function {
    public final Provider provider;

    public LazyOperator(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object apply(Object obj) {
        Observer observer = (Observer) obj;
        return provider.apply().subscribe(observer);
    }
}
