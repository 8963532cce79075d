/*
 * Two-argument function type, callable with call syntax through operator invoke.
 */
package functions

public interface Function2<in P1, in P2, out R> : kotlin.Function<R> {

    operator fun invoke(p1: P1, p2: P2): R

}
