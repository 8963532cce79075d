/*
 * Creates the Play in-app review ReviewManager that AppReviewModuleBlock registers as a single.
 */
package com.ralnenix.ogkit.review

import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the [ReviewManager] from the [ReviewManagerFactory], based on the Application Context.
 */
internal object ApplicationContextProvider : (Scope, ParametersHolder) -> ReviewManager {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ReviewManager {
    // Uses the application context when present, falling back to the resolved Context when it is
    // null, so the long-lived single is not built from a shorter-lived Context.
    val context = scope.get<Context>().let {
      it.applicationContext ?: it
    }
    return ReviewManagerFactory.create(context)
  }
}
