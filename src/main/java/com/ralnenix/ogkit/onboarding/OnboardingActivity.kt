package com.ralnenix.ogkit.onboarding

import android.os.Bundle
import common.BaseActivity

/**
 * The onboarding screen shown on a first start (the splash's onboarding contributor targets it):
 * hosts [OnboardingFragment]; the launching intent's data is the fragment's "to shop" target.
 */
class OnboardingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, OnboardingFragment())
                .commitNow()
        }
    }
}
