package vector.xml

import android.graphics.Shader
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.core.content.res.ComplexColorCompat

internal fun ComplexColorCompat.toBrush(): Brush? {
    val shader: Shader? = this.shader
    // If both the shader and the color are unset, nothing should be drawn,
    // don't create a brush
    return when {
        shader == null && color == 0 -> null
        // A set shader wins over the color; the color is used only without a shader.
        shader != null -> ShaderBrush(shader)
        else -> SolidColor(Color(color))
    }
}
