/*
 * Holds one nullable content description, with value-based equality from the data class.
 */
package layout

data class AccessibleInfo(val contentDescription: String?)
