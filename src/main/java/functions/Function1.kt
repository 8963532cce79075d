/*
 * One-argument function type with one non-operator method, invoke2.
 */
package functions

public interface Function1<in P1, out R> : kotlin.Function<R> {

    fun invoke2(p1: P1): R

}
