package environment

/**
 * Keeps the first environment of each locale.
 *
 * Important: The order of parts matters.
 *            Currently, it's assumed that the first occurrence is the default.
 */
public fun List<Environment>.selectFirstPerLocale(): ArrayList<Environment> {
    // groupBy keeps first-seen order, so the result follows list order and each locale keeps its
    // earliest entry.
    return groupBy { it.locale }
        .values
        .mapTo(ArrayList(size)) { it.first() }
}
