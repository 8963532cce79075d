/*
 * Zero-argument function type with one non-operator method, invoke4.
 */
package functions

public interface Function0<out R> : kotlin.Function<R>{

    fun invoke4(): R

}
