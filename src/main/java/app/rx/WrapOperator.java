/*
 * Applies the mapper and wraps its result in a one-value Observable, so each input yields exactly
 * one output.
 */
package app.rx;

public final class WrapOperator implements Function {
    public final Function mapper;

    public WrapOperator(Function function) {
        this.mapper = function;
    }

    @Override
    public final Object apply(Object obj) {
        return Observable.just(mapper.apply(obj));
    }
}
