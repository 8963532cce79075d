/*
 * Runs the first-launch onboarding flow: a view pager shows welcome and feature pages, plus a
 * promo page when the app reports a first start with push disabled, while a parallax listener
 * scrolls a wide background image in step with the pager. Pages call back through
 * PagerItem.Listener to advance, change swipe gravity or finish. canAdvance decides whether
 * advancing moves to the next page or goes straight to the main screen, which opens in a fresh
 * task carrying any deep link.
 */
package de.fenmenia.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.HorizontalScrollView
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import de.fenmenia.R
import de.fenmenia.app.abtest.AbTestManager
import de.fenmenia.app.adapter.FragmentPagerBase
import de.fenmenia.app.onboarding.FeaturePage
import de.fenmenia.app.onboarding.PagerItem
import de.fenmenia.app.onboarding.PromoPage
import de.fenmenia.app.onboarding.WelcomePage
import de.fenmenia.app.views.CustomImageView
import de.fenmenia.app.widget.SwipeGravityAwareViewPager
import java.util.Locale

class OnboardingActivity : FenmeniaAppFirstLevelActivity(), ViewPager.OnPageChangeListener, PagerItem.Listener {
    /**
     * When false, advanceOrFinish skips the remaining pages and opens the main screen. openMain
     * also passes this value to the A/B test variant, and a locale change resets it to true.
     */
    private var canAdvance = true

    override val layoutId: Int
        get() = R.layout.activity_onboarding

    class OnboardingPagerAdapter(fm: FragmentManager) : FragmentPagerBase<PagerItem>(fm)
    /**
     * Moves the background horizontally in proportion to pager scrolling, so the image travels its
     * full extra width across all pages.
     */
    class ParallaxPageListener(private val backgroundImage: ImageView, private val scrollContainer: HorizontalScrollView, private val pager: ViewPager) : ViewPager.OnPageChangeListener {
        init {
            pager.a(this)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Absolute pager scroll in pixels times the ratio. For example, position 1, offset 500
            // px, pager width 1000 and ratio 1.0 give a background scroll of 1500.
            val scrollProgress = (position * pager.width + positionOffsetPixels) * computeScrollRatio()
            scrollContainer.scrollTo(scrollProgress.toInt(), 0)
        }

        override fun a(value: Int) {
        }

        override fun a_(value: Int) {
        }

        /**
         * Extra background width divided by the pager's total scroll range. A 3000 px background,
         * a 1000 px pager and 3 pages give 2000 / (1000 * 2) = 1.0. The adapter is read on every
         * call, so it must be set before any scroll event arrives.
         */
        private fun computeScrollRatio(): Float {
            val totalScrollWidth = (backgroundImage.width - pager.width).toFloat()
            val pageCountAboutToScroll = (pager.adapter!!.count - 1).toFloat()
            return totalScrollWidth / (pager.width * pageCountAboutToScroll)
        }
    }

    override fun openMain(intentData: String?) {
        // Re-apply the current locale before switching to the main screen.
        val newLocale = FenmeniaApp.getInstance().locale
        FenmeniaApp.getInstance().locale = newLocale

        val intent = Intent(context, MainActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        // CLEAR_TASK together with NEW_TASK makes MainActivity the root of a fresh task and drops
        // onboarding from the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        // An explicit link wins. Otherwise the URI this activity was launched with is forwarded
        // and marked as a deferred deep link.
        if (intentData != null) {
            intent.data = Uri.parse(intentData)
        } else {
            val launchUri = launchUri
            if (launchUri != null) {
                intent.data = launchUri
                intent.putExtra("EXTRA_IS_DEFERRED_DEEPLINK", true)
            }
        }

        try {
            // The variant receives canAdvance before MainActivity is started.
            AbTestManager.getInstance().variant.attach(context!!, canAdvance)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    private val launchUri: Uri?
        get() {
            // Reads the latest intent, which onNewIntent keeps current.
            val intent = intent
            return intent.data
        }

    override fun updateSwipeGravity(enabled: Boolean) {
        if (enabled) {
            findViewById<SwipeGravityAwareViewPager>(R.id.viewpager).setAllowedSwipeGravityFlags(3)
        } else {
            findViewById<SwipeGravityAwareViewPager>(R.id.viewpager).setAllowedSwipeGravityFlags(7)
        }
    }

    override fun advanceOrFinish() {
        if (canAdvance) {
            val pager = findViewById<SwipeGravityAwareViewPager>(R.id.viewpager)
            // With no adapter the count is 0, so the check below fails and the main screen opens.
            // With 3 pages on index 2, 2 is not below 2, so openMain runs.
            val count = pager.adapter?.count ?: 0

            if (findViewById<SwipeGravityAwareViewPager>(R.id.viewpager).currentItem < count - 1) {
                val newIndex = findViewById<SwipeGravityAwareViewPager>(R.id.viewpager).currentItem + 1
                findViewById<SwipeGravityAwareViewPager>(R.id.viewpager).setCurrentItem(newIndex)
            } else {
                openMain(null)
            }
        } else {
            openMain(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pages = mutableListOf<PagerItem>(
                WelcomePage.create(this),
                FeaturePage.create(this)
        )
        val promoIndex = 1

        var isPromoMissing: Boolean = FenmeniaApp.getInstance().isFirstStartWithPushDisabled
        // When added, the promo page goes second: Welcome, Promo, Feature.
        if (isPromoMissing) {
            pages.add(promoIndex, PromoPage.create(this))
        }

        // Constructed only for its init call with the pager. No reference to it is kept.
        ParallaxPageListener(findViewById<CustomImageView>(R.id.background), findViewById<HorizontalScrollView>(R.id.scrollContainer), findViewById<SwipeGravityAwareViewPager>(R.id.viewpager))

        val adapter = OnboardingPagerAdapter(supportFragmentManager)
        adapter.setPages(pages)
        findViewById<SwipeGravityAwareViewPager>(R.id.viewpager).adapter = adapter
        findViewById<SwipeGravityAwareViewPager>(R.id.viewpager).allowedSwipeGravityFlags = 3

        findViewById<SwipeGravityAwareViewPager>(R.id.viewpager).a(this)
    }

    override fun onLocaleChanged(locale: Locale?) {
        super.onLocaleChanged(locale)
        // Restores the default advance and swipe settings, then re-syncs the promo page with the
        // current push state.
        setAdvanceEnabled(true)
        updateSwipeGravity(true)
        refreshPromoPage(FenmeniaApp.getInstance().isFirstStartWithPushDisabled)
    }

    fun setAdvanceEnabled(isEnabled: Boolean) {
        canAdvance = isEnabled
    }

    private fun refreshPromoPage(isIncluded: Boolean) {
        val adapter = findViewById<SwipeGravityAwareViewPager>(R.id.viewpager).adapter as OnboardingPagerAdapter
        val currentItem = findViewById<SwipeGravityAwareViewPager>(R.id.viewpager).currentItem

        if (!isIncluded) {
            // indexOfFirst gives -1 when no promo page exists, which never equals currentItem. In
            // that case removal changes nothing and only notifies the adapter.
            val foundPromoIndex = adapter.pages.indexOfFirst { it is PromoPage }

            // A promo page that is currently shown is left in place, so the visible page is not
            // removed from under the user.
            if (currentItem != foundPromoIndex) {
                adapter.pages.removeAll { it is PromoPage }
                adapter.notifyDataSetChanged()
            }
        } else {
            val isPromoMissing = adapter.pages.none { it is PromoPage }

            if (isPromoMissing) {
                // Inserted right after the current page. From index 0 it becomes index 1, and from
                // the last page it is appended.
                adapter.pages.add(currentItem + 1, PromoPage.create(this))
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so launchUri forwards its data.
        setIntent(intent)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun a(value: Int) {}
    override fun a_(value: Int) {}

}
