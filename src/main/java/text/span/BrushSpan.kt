package text.span

import app.util.y0_2
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import v0.h_2
import v3.d_2
import w0.r0_2

internal class BrushSpan(
    val brush: r0_2,
    val alpha: Float
) : CharacterStyle(), UpdateAppearance {
    var shaderCache: Pair<h_2, Shader>? = null
    var size: Long = h_2.c

    override fun updateDrawState(textPaint: TextPaint) {
        if (!alpha.isNaN()) {
            // Alpha is clamped to 0..1, then scaled to 0..255; NaN leaves the paint alpha as it
            // is.
            textPaint.alpha = d_2.e(255 * y0_2.m(alpha, 0f, 1f))
        }

        // While the size is h_2.c, no shader is set.
        if (size == h_2.c) return

        val cache = shaderCache
        // The cached shader is reused only for an equal size; otherwise brush.b builds one.
        val shader = if (cache != null && h_2.a(cache.first.a, size)) {
            cache.second
        } else {
            brush.b(size)
        }
        textPaint.shader = shader

        shaderCache = Pair(h_2(size), shader)
    }
}
