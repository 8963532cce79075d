/*
 * Fills a Koin module with the inbox data sources, repositories, navigation objects, view models
 * and native-message parts.
 */
package com.ralnenix.ogkit.inbox

import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageParser
import com.ralnenix.ogkit.navigation.NavigationListener2
import nativemessage.AirshipBodyDataSource
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind

object InboxKoinModuleDefinition : (Module) -> Unit {

    override operator fun invoke(module: Module) {
        module.run {
            // Single entries are created once per Koin container and shared, while factory entries
            // build a new instance on every lookup.
            single(definition = InboxRepositoryDefinition)
            single(definition = InboxUseCaseDefinition)
            // Also registers the presenter under NavigationListener2, so lookups of that type
            // resolve to it.
            factory(definition = InboxPresenterDefinition) bind NavigationListener2::class
            factory(definition = InboxNavigationDefinition)
            factory(definition = inboxViewModelDefinition)
            factory(definition = inboxViewModelWithIdDefinition)
            factoryOf(::NativeMessageParser)
            singleOf(::AirshipBodyDataSource)
            single(definition = nativeMessageRepositoryDefinition)
        }
    }
}
