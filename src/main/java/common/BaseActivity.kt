package common

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities: an AppCompat activity, so fragments, view models and the
 * AppCompat theme (@style/AppTheme) are at hand.
 */
abstract class BaseActivity : AppCompatActivity()
