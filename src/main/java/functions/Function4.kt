/*
 * Four-argument function type with one non-operator method, invoke3.
 */
package functions

public interface Function4<in P1, in P2, in P3, in P4, out R>: kotlin.Function<R> {

    fun invoke3(p1: P1, p2: P2, p3: P3, p4: P4): R

}
