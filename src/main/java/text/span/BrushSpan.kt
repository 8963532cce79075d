package text.span

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.roundToInt

internal class BrushSpan(
    val brush: ShaderBrush,
    val alpha: Float
) : CharacterStyle(), UpdateAppearance {
    var shaderCache: Pair<Size, Shader>? = null
    var size: Size = Size.Unspecified

    override fun updateDrawState(textPaint: TextPaint) {
        if (!alpha.isNaN()) {
            // Alpha is clamped to 0..1, then scaled to 0..255; NaN leaves the paint alpha as it
            // is.
            textPaint.alpha = (255 * alpha.coerceIn(0f, 1f)).roundToInt()
        }

        // While the size is unspecified, no shader is set.
        if (size == Size.Unspecified) return

        val cache = shaderCache
        // The cached shader is reused only for an equal size; otherwise the brush builds one.
        val shader = if (cache != null && cache.first == size) {
            cache.second
        } else {
            brush.createShader(size)
        }
        textPaint.shader = shader

        shaderCache = Pair(size, shader)
    }
}
