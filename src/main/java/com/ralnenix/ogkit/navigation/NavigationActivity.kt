/*
 * Turns navigation events from NavigationViewModel into Android actions while the activity is
 * started: custom tabs or browser intents for external links, an ARCore intent, a country-switch
 * dialog, and one pass for each item of a composite. Links that arrive in the launch intent or in
 * a new intent go to the view model's openAppLink together with the referrer. The observer is
 * attached in onStart and removed in onStop, so events are read only between those calls, each
 * through take(). Subclasses supply the UI in setupContent and may override handleNavigation;
 * types nothing handles are only logged.
 */
package com.ralnenix.ogkit.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import app.logging.AppLogger
import com.ralnenix.ogkit.tracking.api.UriTrackingEvent
import com.ralnenix.ogkit.tracking.api.ViewEvent
import common.BaseActivity
import de.fenmenia.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util2.PackageQueries

/**
 * Base activity that observes the navigation events of its [NavigationViewModel] and handles them.
 */
abstract class NavigationActivity : BaseActivity() {

    private val viewModel: NavigationViewModel by viewModel()

    /**
     * Runs in onCreate after super.onCreate and before any incoming link is passed on, so the
     * content exists before a navigation event can arrive.
     */
    protected abstract fun setupContent()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setupContent()

        // The link is passed on once and then removed from the intent, so later reads of
        // intent.data in this activity do not see it again.
        intent.data?.let {
            viewModel.openAppLink(it, ActivityCompat.getReferrer(this))
            intent.data = null
        }
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Unlike onCreate, the new intent's data is not cleared here.
        intent?.data?.let { viewModel.openAppLink(it, ActivityCompat.getReferrer(this)) }
    }

    final override fun onStart() {
        super.onStart()
        // Registered on every onStart with this activity as lifecycle owner; onStop removes it
        // again, so only one observer from this activity is attached at a time.
        viewModel.liveData.observe(this) {
            // A finishing activity leaves the event in the navigator's replay for the activity
            // started in its place (the country switch's link), which Android shows before this one stops.
            it.takeUnless { isFinishing }?.take()?.let { navigation: Navigation ->
                when {
                    else -> handleNavigation(navigation)
                }
            }
        }
    }

    final override fun onStop() {
        viewModel.liveData.removeObservers(this)
        super.onStop()
    }

    /**
     * Also called recursively for the items of a CompositeNavigation; subclasses can override it
     * to handle more types.
     */
    open fun handleNavigation(navigation: Navigation) {
        when (navigation) {
            is ExternalNavigation -> {
                // The event is tracked before launching; if no app can show a custom tab, the
                // failure is logged and a toast is shown.
                if (navigation.openInCustomTab) {
                    try {
                        viewModel.trackingDealer.trackEvent(UriTrackingEvent.CustomTab(navigation.uri))
                        val intent = CustomTabsIntent.Builder().build()
                        intent.launchUrl(this, navigation.uri)
                    } catch (e: ActivityNotFoundException) {
                        AppLogger.i(e, "No activity found for url: ${navigation.uri}")
                        Toast.makeText(this, R.string.navigation_toastNoSupportedAppForLinkFound_android, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    viewModel.trackingDealer.trackEvent(UriTrackingEvent.Browser(navigation.uri))

                    // Up to three attempts, each made only when the ones before it did not start
                    // an activity.
                    var resolved = false
                    val uriFromLink = navigation.uri
                    // first try to open with a specific browser to make sure to start a real browser app
                    val browserIntent = Intent(ACTION_VIEW, Uri.parse("http://"))
                    // Finds which app handles a generic web view intent; its package is then used
                    // to pin the actual link to that browser.
                    val resolveInfo: ResolveInfo? = PackageQueries.resolveActivity(packageManager, browserIntent)

                    //attempt to start browser action with found package name, if actual browser was found
                    if (resolveInfo != null) {
                        val newIntent = Intent(ACTION_VIEW, uriFromLink)
                        newIntent.`package` = resolveInfo.activityInfo.packageName
                        try {
                            startActivity(newIntent)
                            resolved = true
                        } catch (e: ActivityNotFoundException) {
                            // we already have resolved = false here...do nothing
                        }
                    }
                    if (!resolved) {
                        //if browser action was not successful, try the browser selector as a fallback
                        val chooserIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
                        chooserIntent.data = uriFromLink
                        try {
                            startActivity(chooserIntent)
                            resolved = true
                        } catch (e: ActivityNotFoundException) {
                            resolved = false
                        }
                    }
                    if (!resolved) {
                        //if nothing else works, try a normal intent
                        try {
                            val fallbackIntent = Intent()
                                .setAction(ACTION_VIEW)
                                .addCategory(Intent.CATEGORY_BROWSABLE)
                                .setData(Uri.fromParts("http", "", null))
                            val openLinkIntent = Intent()
                                .setAction(ACTION_VIEW)
                                .addCategory(Intent.CATEGORY_BROWSABLE)
                                .setData(uriFromLink)
                            // With a selector set, the system picks the target activity from the
                            // selector but delivers openLinkIntent, which carries the real link.
                            openLinkIntent.selector = fallbackIntent
                            startActivity(openLinkIntent)
                        } catch (e: ActivityNotFoundException) {
                            AppLogger.e(e, "No activity found for url: $uriFromLink")
                            Toast.makeText(this, R.string.navigation_toastNoSupportedAppForLinkFound_android, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            is EnvironmentChangeNavigation -> {
                // A null result shows no dialog, and the event ends here.
                val data = viewModel.resolveUrl(navigation.targetEnvironmentId, navigation.uri, navigation.refererUri)
                if (data != null) displayDialog(data)
            }
            is Navigation.CompositeNavigation -> {
                // Items are handled in list order; in this base class a JetpackNavigation item
                // reaches the else branch unless a subclass overrides this method.
                navigation.navigations.forEach { handleNavigation(it) }
            }
            is ARNavigation -> {
                // The file parameter is always added, mode only for one of the four listed values,
                // and the rest only when non-null; for example mode "ar_only" with no title gives
                // file and mode=ar_only only.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = navigation.baseUri
                    .buildUpon().apply {
                        appendQueryParameter("file", navigation.fileUrl)
                        if (navigation.mode == "3d_preferred" ||
                            navigation.mode == "3d_only" ||
                            navigation.mode == "ar_preferred" ||
                            navigation.mode == "ar_only"
                        ) appendQueryParameter("mode", navigation.mode)
                        navigation.title?.let { appendQueryParameter("title", it) }
                        navigation.link?.let { appendQueryParameter("link", it.toString()) }
                        navigation.sound?.let { appendQueryParameter("sound", it.toString()) }
                        navigation.resizable?.let { appendQueryParameter("resizable", it.toString()) }
                        navigation.verticalPlacement?.let { appendQueryParameter("enable_vertical_placement", it.toString()) }
                    }.build()
                // Limits the intent to the ARCore app; if it is missing, startActivity throws and
                // the catch shows a toast.
                intent.`package` = "com.google.ar.core"
                try {
                    startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    AppLogger.i(ex, "AR Core not installed/supported")
                    Toast.makeText(this, R.string.navigation_toastNoSupportedAppForLinkFound_android, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                AppLogger.warn("Unhandled navigation event: %s", navigation.toString())
            }
        }
    }

    /**
     * Every button finishes the activity: positive switches the environment first, neutral tracks
     * a chooser event with the target URL and environment id and then opens LegalCountryActivity,
     * and negative only finishes.
     */
    private fun displayDialog(data: EnvironmentChangeData) {
        AlertDialog.Builder(this)
            .setTitle(R.string.countrychange_dialog_title)
            .setMessage(getString(R.string.countrychange_dialog_message, data.currentEnvironmentDisplayName, data.targetEnvironmentDisplayName))
            .setPositiveButton(R.string.countrychange_dialog_positive) { _, _ -> viewModel.switchToEnvironment(data.targetEnvironmentId, this).also { finish() } }
            .setNeutralButton(R.string.countrychange_dialog_neutral) { _, _ ->
                viewModel.trackingDealer.trackEvent(
                    ViewEvent(
                        "chooser",
                        mapOf(
                            "fromUrl" to data.targetUri.toString(),
                            "toEnvironment" to data.targetEnvironmentId
                        )
                    )
                )
                startActivity(Intent(this, LegalCountryActivity::class.java))
                finish()
            }
            .setNegativeButton(R.string.countrychange_dialog_negative) { _, _ -> finish() }
            .show()
    }
}
