/*
 * Passes the argument's a field to processor.a and returns Unit; a non-c_2 argument throws
 * ClassCastException.
 */
package text.selection

import text.selection.l1_2
import kotlin.jvm.internal.Lambda
import v0.c_2

internal class SetCursorAction(
    val processor: l1_2
) : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(offset: Any?): Any {
        val offset2 = (offset as c_2).a
        processor.a(offset2)
        return Unit
    }
}
