package text.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.fragment.app.u_2
import w0.i_2
import y0.g_2
import y0.h_2

internal class StrokeStyleSpan(
    val style: u_2
) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(paint: TextPaint?) {
        if (paint != null) {
            // Styles that are neither g_2.a nor h_2 leave the paint unchanged.
            when (style) {
                g_2.a -> {
                    paint.style = Paint.Style.FILL
                }

                is h_2 -> {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = style.a
                    paint.strokeMiter = style.b
                    // Join codes outside 0 to 2 fall back to MITER.
                    paint.strokeJoin = when (style.d) {
                        0 -> Paint.Join.MITER
                        1 -> Paint.Join.ROUND
                        2 -> Paint.Join.BEVEL
                        else -> Paint.Join.MITER
                    }

                    // Cap codes outside 0 to 2 fall back to BUTT.
                    paint.strokeCap = when (style.c) {
                        0 -> Paint.Cap.BUTT
                        1 -> Paint.Cap.ROUND
                        2 -> Paint.Cap.SQUARE
                        else -> Paint.Cap.BUTT
                    }

                    // A path effect must be an i_2; none is applied to the paint
                    style.t?.let { it as i_2 }
                    paint.pathEffect = null
                }
            }
        }
    }
}
