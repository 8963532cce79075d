package app.session

import am.f_2
import vl.b_2
import vl.j_2
import vl.r_2
import vl.u_2
import vl.w_2
import vl.z_2

class OkHttpClientProvider : sm.a_2 {

    private var client: u_2? = null

    /**
     * PUBLICATION may run the lookup more than once under concurrent first reads, but all readers
     * see one published value.
     */
    private val headersProvider: HeaderSource by lazy(mode = LazyThreadSafetyMode.PUBLICATION) {
        val component: sm.a_2 = this
        (if (component is sm.b_2) component.a() else component.b().a.d).a(null, HeaderSource::class, null)
    }

    private val loggingInterceptor: StyledCardItem by lazy(mode = LazyThreadSafetyMode.PUBLICATION) {
        val component: sm.a_2 = this
        (if (component is sm.b_2) component.a() else component.b().a.d).a(null, StyledCardItem::class, null)
    }

    private val interceptorFactories: List<InterceptorFactory> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // Keeps only the first instance of each concrete class, so a class registered twice adds
        // its interceptor once.
        b().a.d.b<InterceptorFactory>(InterceptorFactory::class).distinctBy { it::class }
    }

    private val interceptors: List<InterceptorProvider> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        b().a.d.b<InterceptorProvider>(InterceptorProvider::class).distinctBy { it::class }
    }

    private val cookieJar: j_2 by lazy(mode = LazyThreadSafetyMode.PUBLICATION) {
        val component: sm.a_2 = this
        (if (component is sm.b_2) component.a() else component.b().a.d).a(null, j_2::class, null)
    }

    private val authenticator: b_2 by lazy(mode = LazyThreadSafetyMode.PUBLICATION) {
        val component: sm.a_2 = this
        (if (component is sm.b_2) component.a() else component.b().a.d).a(null, b_2::class, null)
    }

    private fun buildClient(): u_2 {
        val builder = u_2.a_2()
        builder.j = cookieJar
        builder.g = authenticator
        builder.d.add(object : r_2 {
            override fun a(chain: f_2): z_2 {
                val request: w_2 = chain.e
                val builder = w_2.a_2(request)
                // Headers are read per request, so changed values apply without rebuilding the
                // client.
                for ((key, value) in headersProvider.headers) {
                    builder.c(key, value)
                }
                val proceed: z_2 = chain.b(builder.a())
                return proceed
            }
        })
        // Added to the same list after the header interceptor, so they follow it in order.
        for (interceptorFactory in interceptorFactories) {
            builder.d.add(interceptorFactory.interceptor)
        }
        for (interceptorProvider in interceptors) {
            // These go into a different list from the header and factory interceptors.
            builder.c.add(interceptorProvider.interceptor)
        }
        // The logging provider is resolved but adds no interceptor to the client
        loggingInterceptor
        return u_2(builder)
    }

    @Synchronized
    fun getClient(): u_2 {
        // Synchronized with the null check, so the client is built at most once per provider and
        // then reused.
        return client ?: buildClient().also { client = it }
    }
}
