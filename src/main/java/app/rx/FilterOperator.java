/*
 * Turns each value into an Observable of that value when the predicate holds, or into an empty
 * Observable that only completes.
 */
package app.rx;

import app.function.Predicate;

public final class FilterOperator implements Function {
    public final Predicate predicate;

    public FilterOperator(Predicate function) {
        this.predicate = function;
    }

    @Override
    public final Object apply(Object obj) {
        return predicate.apply(obj) ? Observable.just(obj) : Observable.empty();
    }
}
