/*
 * Hosts the bottom-navigation screen: it sets its inflated layout as content, draws the tabs with
 * Compose, pads for system bars on Android Q and later, and passes the opening URI to its view
 * model.
 */
package de.fenmenia.nga

import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.collectAsState
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.bottomnavigation.BottomNavigationHostActivity
import de.fenmenia.R
import de.fenmenia.databinding.ActivityFenmeniaBinding
import navigation.NavigationController
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme
import app.config.FenmeniaActivityViewModel

class FenmeniaActivity() : BottomNavigationHostActivity() {

  private lateinit var binding: ActivityFenmeniaBinding

  override val bottomNavigationViewId: Int = R.id.navigation
  override val containerId: Int = R.id.fragment_container

  private val viewModel: FenmeniaActivityViewModel by viewModel()

  companion object {
    const val defaultIndex = 0
  }

  override fun setupTabs() {
    val binding = binding

    binding.navigation.setContent {
      // The tab bar recomposes whenever the controller publishes a new entry list.
      val entries = controller.viewEntries.collectAsState()
      AppTheme {
        ViewContent(entries.value, defaultIndex)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {

    // The intent data is captured before super.onCreate and reported to the view model at the end.
    val uri = intent.data

    super.onCreate(savedInstanceState)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // keep the content clear of the system bars
      ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(bottom = systemBars.bottom)
        insets
      }
    }

    viewModel.onAppOpen(uri)
  }

  override fun onResume() {
    // Each resume re-targets the controller at its current navigation root, and controllers of
    // other types are left alone.
    super.onResume()
    (controller as? NavigationController)?.let { it.target(it.state.navigationRoot.value) }
  }

  override fun setupContent() {
    // The layout is inflated without a parent, since setContentView attaches the root.
    binding = ActivityFenmeniaBinding.inflate(layoutInflater, null, false)

    setContentView(binding.root)
  }
}
