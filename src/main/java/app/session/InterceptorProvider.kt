/*
 * Supplies a SessionResetInterceptor, which OkHttpClientProvider adds as an OkHttp application
 * interceptor.
 */
package app.session

import network.SessionResetInterceptor

interface InterceptorProvider {
    val interceptor: SessionResetInterceptor
}
