/*
 * Applies the wrapped function and casts its result to Observable, so a result that is not an
 * Observable fails here with ClassCastException.
 */
package app.rx;

public final class CastOperator implements Function {
    public final Function source;

    public CastOperator(Function function) {
        this.source = function;
    }

    @Override
    public final Object apply(Object obj) {
        return (Observable) source.apply(obj);
    }
}
