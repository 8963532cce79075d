/*
 * Three-argument callback that applies a selection range to the text field, returning true only
 * when it sends a new value to editProcessor. Non-editable fields and unchanged ranges return
 * false.
 */
package text.selection

import app.util.e_2
import text.selection.k0_2
import text.selection.s2_2
import c0.x0_2
import kotlin.jvm.internal.Lambda
import r1.z_2
import x1.j0_2
import x1.x_2

internal class SelectRangeAction(
    val editProcessor: s2_2,
    val textFieldState: x0_2,
    val offsetMapping: x_2,
    val textFieldValue: j0_2,
    val isEditable: Boolean
) : Lambda<Any>(3), Function3<Any?, Any?, Any?, Any> {
    override fun invoke(start: Any?, end: Any?, toolbarRequest: Any?): Any {
        var start = (start as Int).toInt()
        var end = (end as Int).toInt()
        val toolbarRequest = toolbarRequest as Boolean

        if (!toolbarRequest) {
            start = offsetMapping.a(start)
            end = offsetMapping.a(end)
        }

        // The current start is the high 32 bits of b_5; the range counts as changed when either
        // end differs.
        if (isEditable &&
            (start != (textFieldValue.b_5 shr 32).toInt() || end != z_2.c(
                textFieldValue.b_5
            ))
        ) {
            if (!isInContentBounds(start, end, textFieldValue.a_5)) {
                textFieldState.d?.k = false
                textFieldState.m(k0_2.None)
            } else {
                // Only a non-toolbar, non-empty range calls h(); otherwise d?.k and the mode reset
                // as in the out-of-range case.
                if (!toolbarRequest && start != end) {
                    textFieldState.h()
                } else {
                    textFieldState.d?.k = false
                    textFieldState.m(k0_2.None)
                }
                editProcessor.r(
                    j0_2(
                        textFieldValue.a_5,
                        e_2.b(start, end),
                        null
                    )
                )
                return true
            }
        }
        return false
    }

    /**
     * Order-independent check: a reversed range 4 to 1 on five characters passes, while 2 to 7
     * fails because 7 exceeds 5.
     */
    private fun isInContentBounds(start: Int, end: Int, text: CharSequence): Boolean {
        return minOf(start, end) >= 0 && maxOf(start, end) <= text.length
    }

}
