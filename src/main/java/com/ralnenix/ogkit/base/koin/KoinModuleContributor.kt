package com.ralnenix.ogkit.base.koin

import app.module.FeatureModule

/** What the manifest's `ogkit.koinModuleContributor` markers name: a feature's Koin modules and its dependencies. */
typealias KoinModuleContributor = FeatureModule
