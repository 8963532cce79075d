/*
 * Holds an equality test comparing two integers by value.
 */
package customer

private val intEqualityComparer: (Int, Int) -> Boolean = @Suppress("unused") ({ a, b -> a == b })
