/*
 * Supplies a SessionInterceptor, which OkHttpClientProvider adds as an OkHttp network interceptor.
 */
package app.session

interface InterceptorFactory {
    val interceptor: SessionInterceptor
}
