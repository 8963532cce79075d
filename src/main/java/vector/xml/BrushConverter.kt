package vector.xml

import android.graphics.Shader
import v2.c_2
import w0.o_2
import w0.p_2
import w0.v0_2
import w0.y_2

internal fun c_2.toBrush(): o_2? {
    val shader: Shader? = a
    // If both the shader and the color are unset, nothing should be drawn,
    // don't create a brush
    return when {
        shader == null && c == 0 -> null
        // A set shader wins over the color; the color is used only without a shader.
        shader != null -> p_2(shader)
        else -> v0_2(y_2.b(c))
    }
}
