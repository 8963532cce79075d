package com.ralnenix.ogkit.review

import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

/**
 * Provides the file of the cool-down preferences inside the files of the Android context.
 *
 * @param scope The [Scope] used to resolve the context in.
 */
internal class CoolDownPreferencesProvider(
  private val scope: Scope,
) : () -> File {
  /**
   * Called only when the DataStore first needs its file. The file name reuses the qualifier
   * constant.
   */
  override fun invoke(): File =
    scope.androidContext().preferencesDataStoreFile(CoolDownAppReviewPermissionName)
}
