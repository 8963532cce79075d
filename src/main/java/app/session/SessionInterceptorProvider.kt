/*
 * An InterceptorFactory that builds its SessionInterceptor once, at construction, and passes
 * itself to it.
 */
package app.session

import environment.EnvironmentRepository

class SessionInterceptorProvider(val environmentRepository: EnvironmentRepository) :
    InterceptorFactory {
    override val interceptor: SessionInterceptor = SessionInterceptor(this)
}
