/*
 * Orders URL handlers by ascending priority, lower values first.
 */
package com.ralnenix.ogkit.navigation

class UrlHandlerComparator : Comparator<UrlHandler> {
    override fun compare(o1: UrlHandler, o2: UrlHandler): Int = o1.priority.compareTo(o2.priority)
}
