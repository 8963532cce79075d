package app.rx;

/**
 * Maps one value to another. Operators, observers' sources and mappers all take this form.
 */
public interface Function<T, R> {
    R apply(T t);
}
