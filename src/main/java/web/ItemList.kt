/*
 * Holds a list of web features, exposed as a plain Java field.
 */
package web

import app.webnav.WebFeature

class ItemList(
    @JvmField val items: List<WebFeature>
)
