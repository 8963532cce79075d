package app.util

import android.content.Context
import android.content.SharedPreferences

/** The app's private shared preferences files, by name. */
object PreferencesHelper {
    fun get(context: Context, name: String): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
