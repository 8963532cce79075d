/*
 * Starts the Airship SDK as an androidx.startup step that runs after Koin, Adjust and WorkManager.
 * create stores the context, runs the settings sync to completion, builds the Airship config and
 * calls takeOff. The takeOff ready callback writes the system opt-in attribute, then goes through
 * OptInWriteCoroutine and OptInWriteLauncher to register an observer that rewrites it on every
 * process resume. After takeOff, create fetches the environment repository and launches
 * AirshipSetupCoroutine. The attribute helpers edit the shared Airship channel, so they only make
 * sense after takeOff.
 */
package de.fenmenia.nga.base.airship

import airship.init.AirshipRepository
import airship.init.AirshipSettingsSyncCoroutine
import airship.init.AirshipSetupCoroutine
import android.app.Application
import android.content.Context
import androidx.core.content.res.ResourcesCompat
import androidx.startup.Initializer
import androidx.work.WorkManagerInitializer
import inbox.setup.KoinHolder
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.ralnenix.ogkit.base.koin.KoinInitializer
import com.ralnenix.ogkit.tracking.adjust.AdjustInitializer
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import countries.Country
import de.fenmenia.R
import environment.Environment
import environment.EnvironmentRepository
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.get
import push.optin.EvnoNoRepository
import app.handlers.AirshipInitHandler
import com.urbanairship.PrivacyManager
import util.CoroutineScopes
import util.Secrets
import util.isExternalPlay

class AirshipInitializer() : KoinHolder(), Initializer<Unit> {
    /**
     * Assigned in create only after takeOff, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var manager: EnvironmentRepository
    /**
     * Set as the first step of create, before anything that may read it, such as airshipConfig.
     */
    internal lateinit var appContext: Context

    /**
     * Initializes the Firebase app named "fenmenia" at most once, on first access, and needs
     * appContext already set.
     */
    internal val airshipConfig by lazy {
        val applicationId = "YOUR_FIREBASE_APPLICATION_ID"
        val apiKey = Secrets.decode("QUt2KKL9KuAkhIb0ru9TEIhKX12CafyYVTYyVxdDNZI2PTQerb9n")
        val googleOptions = FirebaseOptions.Builder()
            .setApplicationId(applicationId)
            .setApiKey(apiKey)
            .setProjectId("YOUR_FIREBASE_PROJECT_ID")
            .build()

        FirebaseApp.initializeApp(
            appContext,
            googleOptions,
            "fenmenia"
        )
    }

    /**
     * Resolves the opt-in repository from Koin on each call and stores the string form of the push
     * system opt-in state as a channel attribute.
     */
    internal suspend fun writeSystemOptInAttribute() {
        val optInRepository: EvnoNoRepository = get()

        UAirship.shared().channel.editAttributes().apply {
            this.setAttribute("system_opt_in_status", optInRepository.systemDataSource.getPushSystemOptInState().toString())
            // Inside the apply block this calls the attribute editor's own apply, which commits
            // the pending edit.
            apply()
        }
    }

    /**
     * Stamps today's date as yyyy-MM-dd and the mandant id of the country that matches the
     * environment locale. An unmatched locale writes an empty string instead of skipping the
     * attribute.
     */
    internal fun writeDeviceAttributes(environment: Environment) {
        val manager = UAirship.shared().channel.editAttributes()
        manager.setAttribute(
            "last_device_change",
            LocalDate.now().format(
                DateTimeFormatter.ISO_LOCAL_DATE
            )
        )
        val country = Country.fromLocale(environment.locale)
        manager.setAttribute("mandant_id", country?.mandantId?.toString() ?: "")
        manager.apply()
    }

    override fun create(context: Context) {
        this.appContext = context

        val repository: AirshipRepository = get()
        // Blocks the startup thread until the settings sync finishes, so the sync completes before
        // takeOff.
        runBlocking { AirshipSettingsSyncCoroutine(repository, this@AirshipInitializer).run() }

        // The cast assumes androidx.startup passes the application context; any other Context
        // throws ClassCastException.
        val application = context as Application
        val config = AirshipConfigOptions.newBuilder().apply {
            setAppKey(Secrets.decode("VjGbzecjZRYHIPVqSXceUk6KNtvqJY=="))
            setAppSecret(Secrets.decode("TTPeZnYEbwOMFegFIEc7lQZ7MJFlLR=="))
            // External-play builds take off in non-production mode.
            setInProduction(!isExternalPlay())
            setNotificationIcon(R.drawable.ic_notifications)
            setNotificationAccentColor(ResourcesCompat.getColor(
                application.resources, R.color.fenmenia_white_100, null
            ))
            setEnabledFeatures(PrivacyManager.FEATURE_ALL)
            setSite("EU")
            // Exactly one entry: every URL is allowed.
            setUrlAllowList(arrayOf("*"))
        }.build()
        // The callback registers the permission handler and push filter, then starts the first
        // opt-in write once takeOff has run.
        UAirship.takeOff(application, config) {
            AirshipInitHandler(0, this).onAirshipReady(it)
            CoroutineScopes.of(this).launch {
                OptInWriteCoroutine(this, this@AirshipInitializer).run()
            }
        }

        // Fetched after takeOff and before the setup coroutine launches.
        manager = get()

        CoroutineScopes.of(this).launch { AirshipSetupCoroutine(this@AirshipInitializer, context).run(this) }

    }

    /**
     * androidx.startup runs these first; Koin must be ready because create resolves its
     * repositories with get().
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            KoinInitializer::class.java,
            AdjustInitializer::class.java,
            WorkManagerInitializer::class.java
        )

    }
}
