/*
 * Draws a bottom navigation entry's icon as a composable lambda. It resolves the entry's icon
 * against the Context read from the composer, passes 24 to the modifier call and adds an optional
 * content description taken from a string resource.
 */
package app.bottomnav

import app.util.s0_2
import android.content.Context
import androidx.compose.ui.platform.u0_2
import app.bottomnavigation.BottomNavigationViewEntry
import d0.g2_2
import g0.i_2
import o1.d_2
import r0.f_2
import v.c2_2
import v.o_2
import z0.c_2

/**
 * Icon content drawn inside the badged box of a bottom navigation entry.
 *
 * @param content the [BottomNavigationViewEntry] instance.
 */
internal class BadgedIconContent(
    private val content: BottomNavigationViewEntry
) : Function3<o_2, i_2, Int, Unit> {

    override fun invoke(scope: o_2, composer: i_2, changed: Int) {
        // Drawing runs unless the changed flags masked with 0b1010001 equal exactly 0b10000 and
        // composer.s() returns true; for example, changed 0b10001 masks to 0b10001 and always
        // draws.
        if ((changed and 0b1010001) != 0b10000 || !composer.s()) {
            val modifier = c2_2.i(f_2.Companion, 24)
            val painter: c_2 = d_2.a(content.icon.resolve(composer.t(u0_2.b_5) as Context), composer)
            composer.e(1091317321)
            // Stays null when the entry has no resource id; otherwise the id is converted to Int
            // and resolved to text.
            val contentDescription: String? = content.contentDescriptionResId?.let {
                s0_2.K(
                    it.toInt(),
                    composer
                )
            }
            composer.F()

            g2_2.a(
                painter,
                contentDescription,
                modifier,
                0L,
                composer,
                392,
                8
            )
        } else {
            composer.w()
        }
    }
}
