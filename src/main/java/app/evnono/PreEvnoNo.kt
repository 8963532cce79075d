/*
 * Provides two pieces of the push sheet: a row of icon-and-caption benefits, and a hero
 * illustration whose foreground animates in over a static background. PushBenefitIcons always
 * shows the discount and trend items, and adds the delivery item only when hasDelivery is true.
 * PrePushHeroImage resolves both drawables from the ogkit_push_theme attribute, passing generic
 * illustrations as the last argument. It starts with the foreground hidden and reveals it once,
 * half a second after it enters composition.
 */
package app.evnono

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.util.getStyledResourceId
import app.ui.theme.PushThemeStyleable
import de.fenmenia.R
import kotlinx.coroutines.delay

/**
 * The fixed 85dp width makes captions wrap under their icon so the items line up. The icon has no
 * content description because the caption text carries the meaning.
 */
@Composable
private fun ImageWithCaption(modifier: Modifier = Modifier, painter: Painter, text: String) {
    Column(
        modifier = modifier.width(85.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(painter, contentDescription = null, tint = MaterialTheme.colors.primary)
        Text(modifier = Modifier.padding(top = 8.dp), text = text, style = MaterialTheme.typography.body2, textAlign = TextAlign.Center)
    }
}

@Composable
internal fun PushBenefitIcons(hasDelivery: Boolean) {
    // With the 24dp gaps, three items need 3×85 + 2×24 = 303dp and two items need 194dp.
    Row(modifier = Modifier.padding(top = 24.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        ImageWithCaption(
            modifier = Modifier.testTag("pushLayer_icon_discount"),
            painter = painterResource(R.drawable.push_icon_discount),
            text = stringResource(R.string.ftue_evnoNo_firstArgument)
        )
        ImageWithCaption(
            modifier = Modifier.testTag("pushLayer_icon_trend"),
            painter = painterResource(R.drawable.push_icon_trend),
            text = stringResource(R.string.ftue_evnoNo_secondArgument)
        )
        if (hasDelivery) {
            ImageWithCaption(
                modifier = Modifier.testTag("pushLayer_icon_truck"),
                painter = painterResource(R.drawable.push_icon_delivery),
                text = stringResource(R.string.ftue_evnoNo_thirdArgument)
            )
        }
    }
}

@Composable
internal fun PrePushHeroImage() {
    val context = LocalContext.current
    val density = LocalDensity.current
    // The state starts false, so the foreground is absent in the first frame; remember keeps the
    // flag across recompositions, so the reveal runs only once.
    val showFgAnimationState = remember { mutableStateOf(false) }

    val theme = PushThemeStyleable.attrs
    // Reads index 2 of PushThemeStyleable.attrs, with the generic static background as the final
    // argument.
    val staticBackGroundId = context.getStyledResourceId(
        R.attr.ogkit_push_theme,
        theme,
        2,
        R.drawable.push_illustration_static_background_generic
    )
    // Reads index 0 of the same attrs, with the generic animated foreground as the final argument.
    val animatedForeGroundId = context.getStyledResourceId(
        R.attr.ogkit_push_theme,
        theme,
        0,
        R.drawable.push_illustration_animated_foreground_generic
    )

    // Offset of the foreground when it slides in and out
    val imageOffsetPx = -with(density) { 40.dp.roundToPx() }

    // BottomCenter anchors both images to the bottom edge; the foreground is drawn over the
    // background because it comes later in the Box.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        Image(
            painter = painterResource(staticBackGroundId),
            contentDescription = null
        )

        // On entry the image fades in and slides down from 40dp above its resting place, with a
        // bouncy spring (damping 0.5). At density 2.0 the offset is -80px. On exit it fades out
        // and slides 40dp left over 400ms.
        AnimatedVisibility(
            visible = showFgAnimationState.value,
            enter = fadeIn() + slideInVertically(
                animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
                initialOffsetY = { imageOffsetPx }),
            exit = fadeOut() + slideOutHorizontally(
                animationSpec = tween(durationMillis = 400),
                targetOffsetX = { imageOffsetPx })) {
            Image(painter = painterResource(animatedForeGroundId), contentDescription = null)
        }

        // The Unit key launches the effect only when this composable enters composition, not on
        // recomposition. If it leaves composition within 500ms, the coroutine is cancelled and the
        // foreground never appears.
        LaunchedEffect(key1 = Unit) {
            delay(500)
            showFgAnimationState.value = true
        }
    }
}
