/*
 * Bundles a UrlNavigator with an AppSchemeProvider so both are passed as one value.
 */
package com.ralnenix.ogkit.gallery

import com.ralnenix.ogkit.navigation.UrlNavigator
import app.dump.AppSchemeProvider

class GalleryNavigationConfig(val navigator: UrlNavigator, val appSchemeProvider: AppSchemeProvider) {
}
