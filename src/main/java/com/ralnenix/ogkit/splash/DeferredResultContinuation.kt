package com.ralnenix.ogkit.splash

/**
 * Resolves the outcome of the given contributor
 */
internal suspend fun deferredResult(contributor: SplashContributor, viewModel: SplashViewModel): SplashContributor.Outcome {
    // Config is prepared before each contributor resolves, so resolve can rely on it.
    viewModel.config.prepare()
    return contributor.getResult()
}
