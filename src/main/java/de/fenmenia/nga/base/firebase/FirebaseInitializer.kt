package de.fenmenia.nga.base.firebase

import android.content.Context
import androidx.startup.Initializer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralnenix.ogkit.base.koin.KoinInitializer
import valtaVio.repository.ValtaVioRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class FirebaseInitializer : Initializer<Unit>, KoinComponent {

	override fun create(context: Context) {
		val valtaVioRepository = get<ValtaVioRepository>()

		// Crash reports are tagged with the installation id as user id.
		FirebaseCrashlytics.getInstance().setUserId(valtaVioRepository.getInstallationId())
	}

	/**
	 * App Startup runs KoinInitializer first, so Koin is started before create() resolves
	 * ValtaVioRepository through get(); without it, get() fails.
	 */
	override fun dependencies(): List<Class<out Initializer<*>>> {
		return listOf(KoinInitializer::class.java)
	}
}
