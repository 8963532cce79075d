/*
 * Three-argument function type, callable with call syntax through operator invoke.
 */
package functions

public interface Function3<in P1, in P2, in P3, out R>: kotlin.Function<R> {

    operator fun invoke(p1: P1, p2: P2, p3: P3): R

}
