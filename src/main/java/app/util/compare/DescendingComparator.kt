package app.util.compare

/**
 * Swaps the arguments to give reverse natural order, and reversed() returns AscendingComparator.
 */
object DescendingComparator : Comparator<Comparable<Any>> {
	override fun compare(
		a: Comparable<Any>,
		b: Comparable<Any>,
	): Int {
		return b.compareTo(a)
	}

	override fun reversed(): Comparator<Comparable<Any>> {
		return AscendingComparator
	}
}
