/*
 * Koin factory that collects every registered WebFeature and wraps the list in an ItemList,
 * dropping later instances of a class already seen.
 */
package com.ralnenix.ogkit.web

import web.ItemList
import app.webnav.WebFeature
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

internal object WebFeaturesFactory : (Scope, ParametersHolder) -> ItemList {

	override fun invoke(scope: Scope, params: ParametersHolder): ItemList {
		val unfiltered = scope.getAll<WebFeature>()
		// Only the first registered instance of each feature class is kept
		val seen = HashSet<KClass<out WebFeature>>()
		val filtered = mutableListOf<WebFeature>()
		for (feature in unfiltered) {
			// HashSet.add returns false for a repeated class, so the order from getAll decides
			// which instance survives.
			if (seen.add(feature::class))
				filtered.add(feature)
		}
		return ItemList(filtered)
	}

}
