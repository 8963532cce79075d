/*
 * Provides one shared VersionInfo, bound under its own type.
 */
package de.fenmenia.nga

import org.koin.dsl.module
import app.useragent.VersionInfo

fun DefaultHelperFactory() = module {
    single<VersionInfo> { VersionInfo() }
}
