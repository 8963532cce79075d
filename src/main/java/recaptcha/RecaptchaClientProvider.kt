package recaptcha

import android.content.Context
import com.google.android.gms.recaptcha.Recaptcha
import com.google.android.gms.recaptcha.RecaptchaClient

class RecaptchaClientProvider(private val context: Context) {

    /* The client implementation is picked depending on the availability of Google Play services
        on the device. */

    fun createClient(): RecaptchaClient {
        // Called for each init, execute and close. State between calls travels in the handle.
        return Recaptcha.getClient(context)
    }
}
