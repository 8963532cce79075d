/*
 * Orders checkout steps by ascending priority; equal priorities compare as zero.
 */
package checkout

class PriorityComparator : Comparator<CheckoutStep> {

    override fun compare(step1: CheckoutStep, step2: CheckoutStep): Int {
        return compareValues(step1.priority(), step2.priority())
    }
}
