/*
 * Declares session storage: observing, loading by key and request, storing, and clearing.
 */
package session

import hl.q0_2
import request.LoadRequest

interface SessionStore {
    fun observe(): q0_2<Any?>
    fun load(key: String, request: LoadRequest): Any?
    fun store(value: String)
    fun clear()
}
