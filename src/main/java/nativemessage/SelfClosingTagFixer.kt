/*
 * Replaces every ">" in a match with "/>", so "<br>" becomes "<br/>".
 */
package nativemessage

internal object SelfClosingTagFixer :
    (MatchResult) -> String { override fun invoke(match: MatchResult): String = match.value.replace(">", "/>") }
