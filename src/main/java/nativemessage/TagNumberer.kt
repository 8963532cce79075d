package nativemessage

/**
 * Replaces each occurrence of the captured name with its index in labels; "<b>" becomes "<0>".
 */
internal class TagNumberer(private val labels: ArrayList<String>) : (MatchResult) -> String {
    override fun invoke(match: MatchResult): String {
        // Without a first group, the match is kept and nothing is recorded.
        val name = match.groups[1]?.value ?: return match.value
        labels.add(name)
        return match.value.replace(name, labels.lastIndex.toString())
    }
}
