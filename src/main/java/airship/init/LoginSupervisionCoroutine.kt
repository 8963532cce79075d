package airship.init

import app.util.e_2
import cache.CacheResult
import com.urbanairship.UAirship
import customer.CustomerRepository
import de.fenmenia.nga.base.airship.AirshipInitializer
import de.fenmenia.nga.customer.CustomerLoginResource
import mf.c_2
import sm.a_2
import sm.b_2

internal suspend fun loginSupervision(initializer: AirshipInitializer) {
    val component: a_2 = initializer
    val scope = if (component is b_2) component.a() else component.b().a.d
    (scope.a(null, CustomerRepository::class, null) as CustomerRepository)
        .apply {
            // Runs on every login value, where null means logged out; all edits go into one
            // builder that is applied at the end.
            customerLogin.b {
                val customer = (it as CacheResult<*>).value as CustomerLoginResource?
                val loggerBuilder = UAirship.h().j.l()
                val mcsUid = e_2.k(initializer.environmentRepository.getEnvironment().baseUrl)
                // Only a non-null uid that differs from the current one is written, and only then
                // are the device attributes rewritten.
                if (UAirship.h().t.o() != mcsUid && mcsUid != null) {
                    UAirship.h().t.q(mcsUid)
                    AirshipInitializer.writeDeviceAttributes(initializer.environmentRepository.getEnvironment())
                    loggerBuilder.i("uid", mcsUid)
                }
                if (customer != null) {
                    loggerBuilder.i("loginStatus", "1")
                    // Absent fields are removed so that values from an earlier login do not
                    // remain.
                    customer.emailHash?.let {
                        (loggerBuilder as c_2.b).i("email_hashed", it)
                    } ?: loggerBuilder.d("email_hashed")
                    customer.firstName?.let {
                        (loggerBuilder as c_2.b).i("first_name", it)
                    } ?: loggerBuilder.d("first_name")
                } else {
                    loggerBuilder.i("loginStatus", "0")
                    loggerBuilder.d("email_hashed")
                    loggerBuilder.d("first_name")
                }
                loggerBuilder.a()
            }
        }
}
