package de.fenmenia.nga

import android.net.Uri
import androidx.test.core.app.ActivityScenario
import com.ralnenix.ogkit.navigation.UrlNavigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J6: an AR scene viewer link starts Google's AR viewer with the link's parameters. */
@RunWith(RobolectricTestRunner::class)
class SceneViewerLinkTest : LaunchTest() {

    @Test
    fun `a scene viewer link builds the viewer intent`() {
        loadLaunchGraph()
        ActivityScenario.launch(FenmeniaActivity::class.java).onActivity { activity ->
            GlobalContext.get().get<UrlNavigator>().navigateTo(
                "intent://arvr.google.com/scene-viewer/1.0?file=https://cdn.fenmenia.de/chair.glb" +
                    "&mode=ar_only&title=Chair&link=https://www.fenmenia.de/p/1&resizable=false&sound=https://cdn.fenmenia.de/a.ogg"
            )
            // Idles the main looper so work posted by the navigation runs before the started
            // intent is read.
            ShadowLooper.idleMainLooper()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals("com.google.ar.core", intent.`package`)
            // Uri equality compares the whole string, so the parameter order and the
            // percent-encoding must match exactly.
            assertEquals(
                Uri.parse(
                    "https://arvr.google.com/scene-viewer/1.0?file=https%3A%2F%2Fcdn.fenmenia.de%2Fchair.glb&mode=ar_only&title=Chair" +
                        "&link=app%3A%2F%2Fwww.fenmenia.de%2Fp%2F1&sound=https%3A%2F%2Fcdn.fenmenia.de%2Fa.ogg&resizable=false"
                ),
                intent.data,
            )
        }
    }
}
