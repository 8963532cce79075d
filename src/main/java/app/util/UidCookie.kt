package app.util

import android.webkit.CookieManager

/**
 * The value of the "UID" cookie stored for this URL, or null when there is none. (The same lookup
 * as AppUtils.getUidCookie, whose file does not compile yet.)
 */
fun String.getUidCookie(): String? {
    val cookie = CookieManager.getInstance().getCookie(this)
    if (cookie.isNullOrEmpty()) return null
    for (entry in cookie.split(";")) {
        val parts = entry.split("=", limit = 2)
        // Only the name is trimmed; the value is returned as split.
        if (parts.size == 2 && parts[0].trim() == "UID") return parts[1]
    }
    return null
}
