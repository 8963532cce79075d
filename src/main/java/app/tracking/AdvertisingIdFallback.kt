package app.tracking

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * The Google advertising id read straight from Play services, for when Adjust reports none; null
 * when Play services can't tell it. Blocks: call it off the main thread.
 */
fun Context.getAdvertisingIdFallback(): String? =
    try {
        AdvertisingIdClient.getAdvertisingIdInfo(this).id
    } catch (e: Exception) {
        null
    }
