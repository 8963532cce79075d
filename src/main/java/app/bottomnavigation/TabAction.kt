package app.bottomnavigation

import com.ralnenix.ogkit.navigation.Navigation.JetpackNavigation

/**
 * Every action carries the id of the tab it targets, so handlers can read tabId without matching
 * on the subtype.
 */
sealed class TabAction {
  abstract val tabId: Int

  data class ResetTab(override val tabId: Int) : TabAction()

  data class ResetTabOrGoBackIfAlreadyReset(override val tabId: Int) : TabAction()

  data class NavigateInCurrentTab(
    override val tabId: Int,
    val jetpackNavigation: JetpackNavigation
  ) : TabAction()

  data class SwitchTab(override val tabId: Int) : TabAction()

  /** The tab's screens are dropped; the next time it is shown it starts anew from its root. */
  data class DestroyTab(override val tabId: Int) : TabAction()

  data class NavigateAndResetTargetTabBackstack(
    override val tabId: Int,
    val jetpackNavigation: JetpackNavigation
  ) : TabAction()

  data class NavigateAndResetCompleteBackStack(
    override val tabId: Int,
    val jetpackNavigation: JetpackNavigation
  ) : TabAction()
}
