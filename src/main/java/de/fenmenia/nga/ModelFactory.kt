/*
 * Provides one DynamicConfigurationDataSource, with its one dependency resolved by type.
 */
package de.fenmenia.nga

import org.koin.dsl.module
import update.DynamicConfigurationDataSource

fun ModelFactory() = module {
    single {
        DynamicConfigurationDataSource(get())
    }
}
