/*
 * Abstract base whose subclasses resolve dependencies through Koin's get().
 */
package inbox.setup

import org.koin.core.component.KoinComponent

abstract class KoinHolder : KoinComponent
