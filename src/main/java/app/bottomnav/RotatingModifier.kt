/*
 * Supplies a composed-modifier factory that rotates content a full turn every 1000 ms. Each cycle
 * restarts at 0°, and fast-out-linear-in easing makes every turn speed up as it goes.
 */
package app.bottomnav

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Passed to Modifier.composed, so each place that uses it gets its own infinite transition and
 * angle.
 */
val RotatingModifier: @Composable Modifier.() -> Modifier = {
    val infiniteRotation = rememberInfiniteTransition()
    val angle by infiniteRotation.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec =
        infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = FastOutLinearInEasing),
            repeatMode = RepeatMode.Restart
        )
    )

    val finalModifier: Modifier
    if (angle != 0f) {
        // rotationZ takes degrees, so the animated 0–360 value maps directly to one full turn.
        finalModifier = Modifier.graphicsLayer(
            rotationZ = angle
        )
    } else {
        // At exactly 0° no graphics layer is added and the plain Modifier is returned.
        finalModifier = Modifier
    }

    finalModifier
}
