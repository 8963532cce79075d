/*
 * Hosts checkout in its own activity. Launch arguments seed CheckoutActivityViewModel and also
 * serve as the start destination of a navigation graph built in code. Three view model streams
 * then drive the screen: checkoutState pushes more CheckoutFragment pages, loadingState closes the
 * activity, and redirectUrl opens a Custom Tab. Back presses and confirmQuit both check
 * wasSuccessful first, so a completed checkout closes through the view model rather than through
 * the quit dialog.
 */
package com.ralnenix.ogkit.checkout

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.widget.Toast
import androidx.activity.addCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.navigation.navArgs
import androidx.navigation.navOptions
import checkoutnav.CheckoutQuitCancelListener
import checkoutnav.CheckoutQuitConfirmListener
import common.BaseActivity
import app.ui.util.applyInsetsPadding
import checkout2.CheckoutFragment
import checkout2.CheckoutWebArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.fenmenia.R
import de.fenmenia.databinding.ActivityCheckoutBinding
import app.logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel

class CheckoutActivity : BaseActivity() {

    private val navArgs: CheckoutWebArgs by navArgs()

    val viewModel: CheckoutActivityViewModel by viewModel()

    /**
     * Every exit through finish, including the one triggered by loadingState, clears the customer
     * first. The dont_move and slide_out_bottom animations are applied after super.finish.
     */
    override fun finish() {
        viewModel.clearCustomer()
        super.finish()
        overridePendingTransition(R.anim.dont_move, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityCheckoutBinding.inflate(layoutInflater)
        val rootGroup = binding.root
        setContentView(rootGroup)
        // Bottom padding is the supplied padding plus the combined system bar and IME inset.
        // Combined means the larger of the two, not their sum: a 48px navigation bar with a 300px
        // keyboard adds 300px.
        applyInsetsPadding(rootGroup) { v, insets, padding ->
            v.updatePadding(
                bottom = padding.bottom + insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
                ).bottom
            )
        }
        val navHost =
            supportFragmentManager.findFragmentById(R.id.checkout_navHost) as NavHostFragment

        // After a success, the view model handles closing. Otherwise, back first pops pages pushed
        // by checkoutState, and the quit dialog appears only when nothing is left to pop.
        onBackPressedDispatcher.addCallback(this) {
            if (viewModel.wasSuccessful.value == true) {
                viewModel.onCloseCheckoutAfterSuccess()
            } else if (!navHost.navController.popBackStack()) {
                confirmQuit()
            }
        }

        viewModel.initNavigationArgs(navArgs)

        // The graph has one destination and an action that points back to it, so each navigate
        // call stacks another CheckoutFragment rather than replacing the current one.
        val graph = navHost.navController.createGraph(
            startDestination = R.id.checkout_web_fragment
        ) {
            fragment<CheckoutFragment>(R.id.checkout_web_fragment)

            action(R.id.open_checkout_web_fragment) {
                destinationId = R.id.checkout_web_fragment
            }
        }

        // The launch arguments become the start destination's arguments, giving the first page the
        // same CheckoutWebArgs shape as later pages.
        navHost.navController.setGraph(graph, navArgs.toBundle())

        // LiveData bound to this activity delivers events only while it is at least started; a
        // null from take() skips the event.
        viewModel.checkoutState.asLiveData().observe(this) { oneTime ->
            oneTime.take()?.let { (url, referer) ->
                val bundle: Bundle = CheckoutWebArgs(url, referer).toBundle()
                val navController: NavController = navHost.navController
                val it: NavOptions = navOptions {
                    anim {
                        enter = R.anim.slide_in_right
                        exit = R.anim.slide_out_left
                        popEnter = R.anim.slide_in_left
                        popExit = R.anim.slide_out_right
                    }
                }
                navController.navigate(R.id.open_checkout_web_fragment, bundle, it)
            }
        }


        // Any non-null value from take() closes the activity, and its payload is ignored.
        viewModel.loadingState.asLiveData().observe(this) {
            it.take()?.let {
                finish()
            }
        }

        viewModel.redirectUrl.asLiveData().observe(this) {
            it.take()?.let { url ->
                try {
                    // Instant apps are allowed to open the URL. ActivityNotFoundException means no
                    // app can take the link, so it is logged and shown as a toast instead.
                    val customTabsIntent = CustomTabsIntent.Builder()
                        .setInstantAppsEnabled(true)
                        .build()
                    customTabsIntent.launchUrl(this, url)
                } catch (e: ActivityNotFoundException) {
                    AppLogger.i(e, "No activity found for url: $url")
                    Toast.makeText(
                        this,
                        R.string.navigation_toastNoSupportedAppForLinkFound_android,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }
    }

   /**
    * Also reached from back handling. A successful checkout closes through the view model;
    * otherwise a dialog wires its buttons to the quit listeners with this activity.
    */
   fun confirmQuit() {
        if (viewModel.wasSuccessful.value == true) {
            viewModel.onCloseCheckoutAfterSuccess()
        } else {
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.checkout_quitDialog_title)
                .setNegativeButton(
                    R.string.checkout_quitDialog_buttonCancel,
                    CheckoutQuitCancelListener(this)
                )
                .setPositiveButton(
                    R.string.checkout_quitDialog_buttonConfirm,
                    CheckoutQuitConfirmListener(this)
                )
                .create()
                .show()
        }
    }
}
