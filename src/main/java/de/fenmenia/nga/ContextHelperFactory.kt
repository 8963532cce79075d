/*
 * Registers UserAgentProvider under the SessionIdProvider type, built anew for each request.
 */
package de.fenmenia.nga

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import app.useragent.UserAgentProvider
import app.session.SessionIdProvider

fun ContextHelperFactory() = module {
    factory<SessionIdProvider> { UserAgentProvider(context = androidContext()) }
}
