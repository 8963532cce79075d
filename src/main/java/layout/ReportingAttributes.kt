package layout

import com.urbanairship.json.JsonException
import com.urbanairship.json.JsonMap
import com.urbanairship.json.JsonValue

/**
 * Reporting attributes
 */
public class ReportingAttributes(
    json: JsonMap,
) : BaseInfo(json) {

    /**
     * The reporting value.
     */
    public val reportingValue: JsonValue = json.get("reporting_value") ?: throw JsonException("Missing required field: 'reporting_value'")

    /**
     * The attribute value.
     */
    public val attributeValue: JsonValue? = json.get("attribute_value")
}
