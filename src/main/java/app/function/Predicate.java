package app.function;

/**
 * Tests one value, as FilterOperator uses it.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
