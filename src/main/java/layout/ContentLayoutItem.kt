/*
 * Parses a JSON map into content and settings, exposing the content as a container's sole child
 * and type.
 */
package layout

import com.urbanairship.android.layout.reporting.a_2
import com.urbanairship.json.JsonMap
import view.ViewType

internal class ContentLayoutItem(json: JsonMap) : ContainerInfo<Container.Child>() {
    
    val content = ContentInfo(json)
    val behavior = json.toBehavior()
    val accessibilityInfo = json.toAccessibleInfo()
    val reportingInfo = a_2.a(json)
    /**
     * Built once, so children() returns this same one-element list on every call.
     */
    private val items = listOf(Container.Child(content.view))

    override val type: ViewType
        get() = content.type

    override fun children(): List<Container.Child> = items

}
