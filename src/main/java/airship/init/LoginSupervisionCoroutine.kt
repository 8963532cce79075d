/*
 * Keeps Airship's contact and channel attributes in step with the customer login. It collects the
 * login flow from CustomerRepository. For each emission it identifies the contact by the uid
 * cookie when that changed, then writes the login status, hashed email and first name attributes.
 * The function suspends for as long as the flow keeps emitting.
 */
package airship.init

import app.util.getUidCookie
import cache.CacheResult
import com.urbanairship.UAirship
import customer.CustomerRepository
import de.fenmenia.nga.base.airship.AirshipInitializer
import de.fenmenia.nga.customer.CustomerLoginResource
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

internal suspend fun loginSupervision(initializer: AirshipInitializer) {
    val component: KoinComponent = initializer
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    scope.get<CustomerRepository>()
        .apply {
            customerLogin.collect {
                // A result that holds no data gives null here, which takes the logged-out branch
                // below.
                val customer = (it as CacheResult<*>).getOrNull() as CustomerLoginResource?
                val loggerBuilder = UAirship.shared().channel.editAttributes()
                val mcsUid = initializer.manager.getEnvironment().baseUrl.getUidCookie()
                // Identify and the device attribute rewrite run only for a non-null uid that
                // differs from the current named user. Repeated emissions with the same cookie
                // therefore skip them.
                if (UAirship.shared().contact.namedUserId != mcsUid && mcsUid != null) {
                    UAirship.shared().contact.identify(mcsUid)
                    initializer.writeDeviceAttributes(initializer.manager.getEnvironment())
                    loggerBuilder.setAttribute("uid", mcsUid)
                }
                // A null field removes its attribute rather than leaving a value from an earlier
                // login in place.
                if (customer != null) {
                    loggerBuilder.setAttribute("loginStatus", "1")
                    customer.emailHash?.let {
                        loggerBuilder.setAttribute("email_hashed", it)
                    } ?: loggerBuilder.removeAttribute("email_hashed")
                    customer.firstName?.let {
                        loggerBuilder.setAttribute("first_name", it)
                    } ?: loggerBuilder.removeAttribute("first_name")
                } else {
                    loggerBuilder.setAttribute("loginStatus", "0")
                    loggerBuilder.removeAttribute("email_hashed")
                    loggerBuilder.removeAttribute("first_name")
                }
                // Nothing set or removed above reaches the channel until this call.
                loggerBuilder.apply()
            }
        }
}
