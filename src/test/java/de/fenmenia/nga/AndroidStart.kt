package de.fenmenia.nga

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric

/**
 * What Android does at an app's start and Robolectric leaves out: it creates the manifest's
 * content providers (androidx.startup's InitializationProvider runs the initializers, Firebase's
 * provider initializes Firebase), highest initOrder first. Returns the application.
 */
object AndroidStart {
    fun start(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Each test is a new app process: App Startup forgets the initializers an earlier test ran.
        androidx.startup.AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().sortedByDescending { it.initOrder }.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        return app
    }
}
