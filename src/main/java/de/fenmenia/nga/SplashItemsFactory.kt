package de.fenmenia.nga

import com.ralnenix.ogkit.splash.SplashContributor
import org.koin.dsl.module
import splash.SplashConfig

fun SplashItemsFactory() = module {
    // Computed once, so contributors from modules loaded later are never included.
    single { getSplashActions(getAll()) }
}

// Keeps only the first contributor of each class.
private fun getSplashActions(contributors: List<SplashContributor>) = SplashConfig(contributors.distinctBy { split -> split::class })
