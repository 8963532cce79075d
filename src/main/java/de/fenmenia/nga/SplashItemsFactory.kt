/*
 * Collects every registered SplashContributor and deduplicates them by class: contributors A1, A2
 * and B of classes A, A and B become A1 and B.
 */
package de.fenmenia.nga

import com.ralnenix.ogkit.splash.SplashContributor
import org.koin.core.definition.Definition
import splash.SplashConfig
import splashhelper.DefaultSplashHelper

val DefaultSplashHelperDefinition: Definition<DefaultSplashHelper> = {
    getSplashActions(getAll())
}

// Keeps only the first contributor of each class.
private fun getSplashActions(contributors: List<SplashContributor>) = SplashConfig(contributors.distinctBy { split -> split::class })
