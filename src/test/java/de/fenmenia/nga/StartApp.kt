package de.fenmenia.nga

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import com.ralnenix.ogkit.splash.SplashActivity
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): starts the program as Android would, under Robolectric: the
 * Application and the startup initializers from the manifest, then the launcher activity (with the
 * URI of -Dstart.uri, if given), following each activity it starts. For every activity shown it
 * writes a PNG and a text dump of the visible views and Compose nodes under target/start/, and it
 * prints which activity is in front. It starts as a new user would (a first start: onboarding);
 * -Dstart.returningUser=true starts as one who has been through onboarding before. Not a test:
 * surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        backend.BackendStandIn.start()
        val app = AndroidStart.start(newUser = System.getProperty("start.returningUser") != "true")
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("The manifest names no launcher activity")
        System.getProperty("start.uri")?.takeIf { it.isNotBlank() }?.let { intent.data = Uri.parse(it) }
        val out = File("target/start").apply { mkdirs() }
        var front: Activity? = null
        var step = 0
        while (step < 6) {
            // An intent for another app (a browser, a custom tab) leaves the program here.
            val component = intent.component ?: run { println("Leaves the app: $intent"); null } ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<Activity>
            val controller = runCatching { Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume() }
                .getOrElse { println("Could not show ${type.name}: ${it.stackTraceToString()}"); break }
            settle()
            // The splash hands on once its contributors' background work is done (real threads, not
            // the looper's clock): wait for that. Until it finishes it keeps its window from drawing,
            // so a splash that still stands is not drawn: its pre-draw listener would hold every frame.
            val until = System.currentTimeMillis() + 60_000
            while (controller.get() is SplashActivity && !controller.get().isFinishing && System.currentTimeMillis() < until) settle()
            if (!controller.get().isFinishing && controller.get() !is SplashActivity) controller.visible().also { settle() }
            val activity = controller.get()
            front = activity
            val name = "${step++}-${type.simpleName}"
            save(activity, File(out, "$name.png"))
            File(out, "$name.txt").writeText(dump(activity.window.decorView))
            System.err.println("Shown: ${type.name} (target/start/$name.png, .txt)")
            intent = shadowOf(app).nextStartedActivity ?: break
            System.err.println("Next: $intent")
        }
        println("In front: ${front?.javaClass?.name}")
    }

    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(25)
    }

    private fun save(activity: Activity, file: File) {
        val view = activity.window.decorView
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun dump(view: View, indent: String = ""): String = buildString {
        if (view.visibility != View.VISIBLE) return@buildString
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        append(indent).append(view.javaClass.simpleName)
        id?.let { append(" #").append(it) }
        (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { append(" \"").append(it).append('"') }
        (view as? android.webkit.WebView)?.url?.let { append(" url=").append(it) }
        append('\n')
        (view as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode?.let { append(dump(it, "$indent  ")) }
        if (view is ViewGroup) for (i in 0 until view.childCount) append(dump(view.getChildAt(i), "$indent  "))
    }

    private fun dump(node: SemanticsNode, indent: String): String = buildString {
        val config = node.config
        val texts = listOfNotNull(
            config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text },
            config.getOrNull(SemanticsProperties.EditableText)?.text,
            config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(),
            config.getOrNull(SemanticsProperties.TestTag)?.let { "tag=$it" },
            config.getOrNull(SemanticsProperties.Selected)?.let { "selected=$it" },
        )
        if (texts.isNotEmpty()) append(indent).append("compose: ").append(texts.joinToString(" | ")).append('\n')
        node.children.forEach { append(dump(it, indent)) }
    }
}
