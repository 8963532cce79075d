package de.fenmenia.nga

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.ralnenix.ogkit.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J2: the splash runs its contributors and forwards the launch intent to the main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashDispatchTest : LaunchTest() {

    @Test
    fun `splash forwards the launch intent with its data to FenmeniaActivity`() {
        loadLaunchGraph()
        val uri = Uri.parse("https://www.fenmenia.de/p/4711")
        val launch = Intent(Intent.ACTION_VIEW, uri).setClass(ApplicationProvider.getApplicationContext(), SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        ShadowLooper.idleMainLooper()

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(FenmeniaActivity::class.java.name, next.component?.className)
        assertEquals(uri, next.data)
        assertTrue(splash.isFinishing)
    }
}
