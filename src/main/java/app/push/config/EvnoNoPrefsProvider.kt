package app.push.config

import android.content.Context
import android.content.SharedPreferences
import app.util.PreferencesHelper

/**
 * Supplies the shared preferences that hold the push opt-in state.
 */
class EvnoNoPrefsProvider(private val context: Context) :
    () -> SharedPreferences {
    /**
     * Every invocation asks PreferencesHelper again rather than keeping the instance.
     */
    override fun invoke(): SharedPreferences = PreferencesHelper.get(context, "push_opt_in")
}
