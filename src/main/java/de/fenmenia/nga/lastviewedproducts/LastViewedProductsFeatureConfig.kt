package de.fenmenia.nga.lastviewedproducts

import app.configuration.Identifiable
import com.ralnenix.ogkit.base.environment.UrlMatcher
import kotlinx.serialization.Serializable

/**
 * Feature config that holds whether the last viewed products are enabled, the matching url
 * and where product images and product pages are found
 */
@Serializable
data class LastViewedProductsFeatureConfig(
    val url: UrlMatcher = UrlMatcher("lastviewedproducts.htm"),
    val imageServer: String = "https://images.shop.example/",
    val productPath : String = "produkt/",
    override val isEnabled: Boolean = false,
    override val identifier: String = "lastViewedProducts",
) : Identifiable
