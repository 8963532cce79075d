/*
 * Drops a value equal to the one last passed through; for example, a, a, b, a yields a, b, a. The
 * last value lives in the shared holder, so it persists across calls.
 */
package app.rx;

public final class DistinctOperator implements Function {
    public final Observable.ValueHolder last;

    public DistinctOperator(Observable.ValueHolder valueHolder) {
        this.last = valueHolder;
    }

    @Override
    public final Object apply(Object t) {
        Object lastCopy = this.last.value;
        if (lastCopy != null && t.equals(lastCopy)) {
            return Observable.empty();
        }
        this.last.value = t;
        return Observable.just(t);
    }
}
