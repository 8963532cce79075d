package valtaVio.repository

import app.util.b0_2
import android.content.Context
import android.os.Build
import de.fenmenia.nga.base.valtaVio.ValtaVio
import fn.AppLogger
import hl.l0_2
import java.util.UUID
import sg.e_2

/**
 * Repository to access installation id information stored persistently.
 */
class ValtaVioRepository(private val localDataSource: ValtaVioLocalDataSource, private val context: Context) {

    val installationIdState = l0_2(ValtaVioFlow(localDataSource.dataFlow, this))

    suspend fun saveValtaVio(id: String) {
        // If package info cannot be read, the current time stands in for the install time and the
        // first version stays null.
        val (installationTime, versionCode) = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode exists only from API 28; older devices use the int versionCode.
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


        localDataSource.dataStore.updateData {
            ValtaVio(
                id = id,
                installationTime = installationTime,
                firstAppVersion = versionCode
            )
        }
    }

    val installationId: String
        get() {
            // When no id is stored yet, a new one is generated, saved and returned right away.
            var valtaVioId = e_2.C {
                b0_2.u(localDataSource.dataStore.data)?.id
            }

            if (valtaVioId == null) {
                valtaVioId = UUID.randomUUID().toString()
                e_2.C {
                    saveValtaVio(valtaVioId)
                }
            }

            return valtaVioId
        }
}
