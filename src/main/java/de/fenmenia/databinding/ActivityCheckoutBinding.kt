package de.fenmenia.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import de.fenmenia.R

/**
 * View binding of res/layout/activity_checkout.xml, written as Android's view binding would
 * generate it: the root and the checkout pages' nav host.
 */
class ActivityCheckoutBinding private constructor(
    val root: FrameLayout,
    val checkoutNavHost: FragmentContainerView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityCheckoutBinding =
            bind(inflater.inflate(R.layout.activity_checkout, null, false))

        fun bind(root: View): ActivityCheckoutBinding = ActivityCheckoutBinding(
            root as FrameLayout,
            root.findViewById(R.id.checkout_navHost),
        )
    }
}
