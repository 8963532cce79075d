package de.fenmenia.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentContainerView
import de.fenmenia.R

/**
 * View binding of res/layout/activity_fenmenia.xml, written as Android's view binding would
 * generate it: the root, the tab container and the bottom bar's compose view.
 */
class ActivityFenmeniaBinding private constructor(
    val root: LinearLayout,
    val fragmentContainer: FragmentContainerView,
    val navigation: ComposeView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityFenmeniaBinding {
            val root = inflater.inflate(R.layout.activity_fenmenia, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View): ActivityFenmeniaBinding = ActivityFenmeniaBinding(
            root as LinearLayout,
            root.findViewById(R.id.fragment_container),
            root.findViewById(R.id.navigation),
        )
    }
}
