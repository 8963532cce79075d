/*
 * Zero-argument callback that calls focusManager.b() when state.b() is false. Otherwise, only if
 * keepFocus is false and state.d is non-null with a() true, it calls session.b.c(); it always
 * returns true.
 */
package text.selection

import androidx.compose.ui.focus.h_2
import text.selection.s2_2
import kotlin.jvm.internal.Lambda

internal class FocusRequestAction(
    val state: s2_2,
    val focusManager: h_2,
    val keepFocus: Boolean
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        val showKeyboard = !keepFocus
        if (!state.b()) {
            focusManager.b()
        } else if (showKeyboard) {
            val session = state.d
            if (session != null && session.a()) {
                session.b.c()
            }
        }
        return true
    }

}
