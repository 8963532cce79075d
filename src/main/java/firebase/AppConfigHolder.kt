package firebase

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

/**
 * Which Firebase project push messaging runs on: the app chosen by the Airship settings and the
 * options taken from it.
 */
object AppConfigHolder {
    @Volatile
    var firebaseApp: FirebaseApp? = null

    @Volatile
    var options: FirebaseOptions? = null
        private set

    fun configure(context: Context, options: FirebaseOptions) {
        this.options = options
    }
}

object AppConfigFactory {
    fun fromFirebaseApp(app: FirebaseApp): FirebaseOptions = app.options
}
