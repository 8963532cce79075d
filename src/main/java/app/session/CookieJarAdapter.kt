/*
 * Bridges OkHttp and the WebView cookie store. Cookies from each response are written into the
 * CookieManager under the request URL. For each request, the stored cookie string is read back and
 * parsed into Cookie objects.
 */
package app.session

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import timber.log.Timber

/**
 * Adapts the Android WebView [CookieManager] as a [CookieJar], so that web views and
 * OkHttp requests share the same cookies.
 */
class CookieJarAdapter(private val cookieManager: CookieManager) : CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { cookie ->
            Timber.v("saveFromResponse %s: %s", url, cookie)
            // OkHttp's Cookie.toString() gives the Set-Cookie form, so attributes such as path and
            // expiry reach the CookieManager along with the name and value.
            cookieManager.setCookie(url.toString(), cookie.toString())
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = mutableListOf<Cookie>()

        val cookieString = cookieManager.getCookie(url.toString())

        if (!cookieString.isNullOrEmpty()) {
            Timber.v("loadForRequest url=%s, cookieString=%s", url, cookieString)

            // The CookieManager string joins pairs with "; ", so each piece is parsed on its own;
            // any piece that Cookie.parse rejects is silently dropped.
            cookieString.split(";").forEach { cookieStr ->
                Cookie.parse(url, cookieStr)?.let { cookie ->
                    cookies.add(cookie)
                }
            }
        }

        // Empty when nothing is stored for this URL.
        return cookies
    }
}
