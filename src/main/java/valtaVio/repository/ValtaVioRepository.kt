/*
 * Creates and reads a persisted installation record holding an id, install time and version code.
 * Collecting installationIdState creates a record the first time the store is found empty.
 * getInstallationId does the same through blocking calls. Both paths write through saveValtaVio,
 * which never replaces an existing record.
 */
package valtaVio.repository

import android.content.Context
import android.os.Build
import de.fenmenia.nga.base.valtaVio.ValtaVio
import app.logging.AppLogger
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import java.util.UUID

/**
 * Repository to access installation id information stored persistently.
 */
class ValtaVioRepository(private val localDataSource: ValtaVioLocalDataSource, private val context: Context) {

    /**
     * ValtaVioFlow already drops nulls; filterNotNull narrows the element type to non-null
     * ValtaVio.
     */
    val installationIdState = ValtaVioFlow(localDataSource.dataFlow, this).filterNotNull()

    suspend fun saveValtaVio(id: String): String {
        // If package info can't be read, the record gets the current time and no version code.
        val (installationTime, versionCode) = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode exists only from API 28; older releases use the int versionCode.
            val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                info.versionCode.toLong()
            }
            info.firstInstallTime to code
        } catch (ex: Exception) {
            AppLogger.e(ex)
            System.currentTimeMillis() to null
        }


        // An id stored meanwhile (a concurrent first call) is kept, so there is only ever one.
        return localDataSource.dataStore.updateData { current ->
            current ?: ValtaVio(
                id = id,
                installationTimestamp = installationTime,
                installationBundleVersion = versionCode
            )
        }!!.id
    }

    /**
     * runBlocking blocks the calling thread until the read, and any write that follows, finish.
     */
    fun getInstallationId(): String {
            var valtaVioId = runBlocking {
                // firstOrNull gives null both when the store holds no record and when the flow
                // ends without emitting.
                localDataSource.dataStore.data.firstOrNull()?.id
            }

            // saveValtaVio returns the stored id, which may not be this UUID if another caller
            // saved first.
            if (valtaVioId == null) {
                valtaVioId = runBlocking {
                    saveValtaVio(UUID.randomUUID().toString())
                }
            }

            return valtaVioId
        }
}
