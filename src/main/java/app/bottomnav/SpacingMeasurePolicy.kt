package app.bottomnav

import ai.z_2
import j1.c0_2
import j1.e0_2
import j1.f0_2
import j1.s0_2
import j1.u_2

 class SpacingMeasurePolicy(val spacing: Float) : u_2 {

    override fun A(scope: f0_2, measurable: c0_2, constraints: Long): e0_2 {
        val spacingPx = with(scope) {
            spacing.G0()
        }

        val expandedConstraints = f2.b_2.f(constraints, spacingPx * 2, 0)
        //..add the padding to measure
        val placeable = measurable.y(expandedConstraints)
        // Width is the placeable width minus spacing on both sides before e() is applied, e.g. 40 -
        // 2 * 8 = 24 for spacing of 8px.
        val width = f2.b_2.e(constraints, placeable.a_5 - (spacingPx * 2))
        val height = f2.b_2.d(constraints, placeable.b)
        // place shifted left by the spacing
        return scope.K(width, height, z_2.a) {
            // With spacingPx = 8 the child lands at x = -8.
            s0_2.a_2.e(this, placeable, spacingPx * -1, 0)
        }
    }

}
