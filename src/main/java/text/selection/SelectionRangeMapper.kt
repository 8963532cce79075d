/*
 * Maps a u0_2 to null when its b() is null, else to d_2 of z_2.c(f) minus that value, and 0.
 */
package text.selection

import c0.u0_2
import kotlin.jvm.internal.Lambda
import r1.z_2
import x1.d_2

internal object SelectionRangeMapper : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(selection: Any?): Any? {
        val selection2 = (selection as u0_2).b()
        return selection2?.let { d_2(z_2.c(selection.f) - it, 0) }
    }
}
